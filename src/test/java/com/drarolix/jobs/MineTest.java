/*
 * Drives the Mine tab and its settings screens under Robolectric. Each test logs in where needed,
 * registers StandIn rules pairing an action and its parameters with a JSON reply, starts a screen
 * from an Intent, presses views, and then checks shown text, toasts, started Intents, finish state
 * or stored values. Navigation is followed by hand: open clicks a view on the caller, checks the
 * Intent it started and starts that class with it. Results flow back through receiveResult, as a
 * host would deliver them. The helpers questions, select and swipeDelete fill the
 * security-question table, settle spinners and delete list rows.
 */
package com.drarolix.jobs;

import static com.drarolix.StandIn.intent;
import static com.drarolix.StandIn.login;
import static com.drarolix.StandIn.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarolix.StandIn;
import com.drarolix.bo.Excute_getQA;
import com.drarolix.bo.MyNoticDialog;
import com.drarolix.config.CommonValue;
import com.drarolix.param.dao.Question_resultDAO;
import com.drarolix.ui.App_about_Activity;
import com.drarolix.ui.Confirm_Dialog_Result;
import com.drarolix.ui.Password_protection_modify_Activity;
import com.drarolix.ui.Password_protection_setting_Edit_Activity;
import com.drarolix.ui.Pay_password_manage_modify_Activity;
import com.drarolix.ui.Pay_password_manage_setting_Activity;
import com.drarolix.ui.R;
import com.drarolix.ui.User_account_Ret_Payment_Password_Activity;
import com.drarolix.ui.User_account_Setting_Activity;
import com.drarolix.ui.User_account_edit_Activity;
import com.drarolix.ui.game.Bindmemberid_Activity;
import com.drarolix.ui.game.Game_Pk_Comment_Activity;
import com.drarolix.ui.game.Game_Pk_Mygames_Activity;
import com.drarolix.ui.game.Game_Pk_Permission_Activity;
import com.drarolix.ui.game.Game_Pk_Select_Server_Activity;
import com.drarolix.ui.game.Game_Pk_Set_Activity;
import com.drarolix.ui.game.Getisbindcer_Activity;
import com.drarolix.ui.game.Hotmvcompetitiondetails_Activity;
import com.drarolix.ui.game.Mycollection_Activity;
import com.drarolix.ui.game.Mycollection_m_Activity;
import com.drarolix.ui.module.main.Main;
import com.drarolix.ui.user_account_password_modify_Activity;
import com.drarolix.ui.user_account_payment_password_modify_Activity;
import com.drarolix.ui.user_account_payment_password_setting_Activity;
import com.drarolix.util.AppManager;
import com.drarolix.view.Camera_Dialog_View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tools.MD5Util;

/** 我的与设置：资料、密码、隐私、反馈、游戏角色、会员绑定、收藏 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
	/**
	 * Calls StandIn.rules before each test. Later tests make the same call mid-way before
	 * registering a fresh set of rules.
	 */
	@Before
	public void setUp() throws Exception {
		StandIn.rules();
	}

	/**
	 * Takes any root, so it also reads rows built by an adapter that are not attached to the
	 * activity. The cast fails if the id names a view that is not a TextView.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole decor view, so views in the window outside the content layout are found
	 * too.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Sets the text directly, with no key events, so only listeners that react to text changes see
	 * the new value.
	 */
	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	// 点击调用者的一行，按它构造的 Intent 启动下一屏
	private static <T extends Activity> T open(Activity caller, int id, Class<T> cls) throws Exception {
		// The click must start an Intent. peekNextStartedActivity waits without consuming it;
		// getNextStartedActivity then takes it off the queue, so a later open on the same caller
		// sees only newer Intents.
		caller.findViewById(id).performClick();
		assertTrue(StandIn.until(() -> shadowOf(caller).peekNextStartedActivity() != null));
		Intent next = shadowOf(caller).getNextStartedActivity();
		// Fails before anything is started if the click led to a different screen than cls.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// Starts cls with the exact Intent the caller built, so any extras the caller added reach
		// the next screen.
		return start(cls, next);
	}

	// 密保问题表：像 Welcome 一样由 getQA 填入
	private static void questions() throws Exception {
		// The two questions get ids 1 and 2. The tests pair spinner position 1 with qOrder '2' and
		// position 0 with qOrder '1'.
		StandIn.rule("getQA", "{}", "{status:0,datas:[{id:1,question:'我的小学'},{id:2,question:'我的家乡'}]}");
		// Excute_getQA is given only an Activity, so a bare Activity is built and set up for it.
		Excute_getQA.Excute(Robolectric.buildActivity(Activity.class).setup().get());
		// Waits until the question_Result table holds exactly two rows; a table holding any other
		// number of rows fails the assertion.
		assertTrue(StandIn.until(() -> new Question_resultDAO(RuntimeEnvironment.getApplication()).Question_resultQuery("select * from question_Result").size() == 2));
	}

	private static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		// Idling the main looper delivers the selection callback, which the Spinner posts rather
		// than calling at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 左滑一行，点开的删除菜单，再像宿主一样把确认框的 RESULT_OK 交回
	private static void swipeDelete(User_account_Setting_Activity a, ListView list, int position) {
		// Idle first so the list has laid out its rows; getChildAt below needs them to exist.
		shadowOf(Looper.getMainLooper()).idle();
		// The child index is relative to the first visible row: position 1 with first visible 0
		// gives child 1.
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		// Vertical middle of the row; a row at top 100 with height 80 gives y 140.
		float y = row.getTop() + row.getHeight() / 2f;
		// A down at x 250 and an up at x 50, ten milliseconds apart on the same y, make a
		// 200-pixel leftward swipe on that row, which exposes its menu.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, y, 0));
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// The menu's first button does not delete at once; it starts Confirm_Dialog_Result.
		Intent confirm = shadowOf(a).getNextStartedActivity();
		assertEquals(Confirm_Dialog_Result.class.getName(), confirm.getComponent().getClassName());
		// The RESULT_OK handed back is what lets the screen send delFavGame for that row.
		shadowOf(a).receiveResult(confirm, Activity.RESULT_OK, new Intent());
	}

	/**
	 * The taller h1200dp screen gives the list room to lay out its rows, which swipeDelete reaches
	 * through getChildAt.
	 */
	@Test
	@Config(qualifiers = "h1200dp")
	public void mineTabHeaderAndGameRoles() throws Exception {
		login();
		// getMyStoneNum supplies the level and stone count checked below, both in the list header
		// and in the top bar.
		StandIn.rule("getMyStoneNum", "{}", "{status:0,datas:{istone:'120',level:'LV3',ilogo:'',gamesinfo:[{igamelogo:''}]}}");
		StandIn.rule("getMyFavGameList", "{}", "{status:0,datas:[{igame:'1',igamequ:'11',igamesrv:'111',isrv:'艾欧尼亚',rolename:'龙骑',igamelogo:''},"
				+ "{igame:'2',igamequ:'21',igamesrv:'211',isrv:'黑色玫瑰',rolename:'剑圣',igamelogo:''}]}");
		// Both delete rules send pos '0'. Each swipe hits list row 1, and after the first deletion
		// the second role moves into the first role slot.
		StandIn.rule("delFavGame", "{igame:'1',pos:'0',igamequ:'11',igamesrv:'111',ssrv:'艾欧尼亚',srole:'龙骑'}", "{status:0}");
		StandIn.rule("delFavGame", "{igame:'2',pos:'0',srole:'剑圣'}", "{status:0}");
		// Main 的“我的”标签：宿主按标签的 Intent 建立界面，切到该标签时 tabChange 载入数据
		AppManager.getAppManager().finishAllActivity();
		TabHost tabs = Robolectric.buildActivity(Main.class).setup().get().getTabHost();
		// Starts the tab content from the Intent of the spec tagged tabname3, the same Intent the
		// host would use.
		User_account_Setting_Activity a = start(User_account_Setting_Activity.class, shadowOf(shadowOf(tabs).getSpecByTag("tabname3")).getContentAsIntent());
		a.findViewById(R.id.mygames_item_nogame).performClick();
		// Before any data is loaded, the no-game row already leads to server selection.
		assertEquals(Game_Pk_Select_Server_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		tabs.setCurrentTab(3);
		ListView list = (ListView) a.findViewById(R.id.user_account_listView);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		// Adapter position 0 is the account header, so role rows start at position 1.
		View head = list.getAdapter().getView(0, null, list);
		assertEquals("龙玩家", text(head, R.id.mAccountName_caption));
		assertEquals("LV3", text(head, R.id.mlevel_tv));
		assertEquals("120龙石", text(head, R.id.mtv_number));
		// 顶部的等级与龙石
		assertEquals("LV3", text(a, R.id.level_tv));
		assertEquals("120龙石", text(a, R.id.tv_number));
		head.findViewById(R.id.mlevel_tv).performClick();
		// Level and stone count open a web page; only the door parameter at the end of the url is
		// checked.
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").endsWith("door=level"));
		head.findViewById(R.id.mtv_number).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").endsWith("door=longshi"));
		// The count of 4 is the header, two roles and the add-role row. The add-role row is the
		// one found at position 1 once both roles are gone.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("龙骑", text(list.getAdapter().getView(1, null, list), R.id.pick_name));

		// 先后删掉两个角色：每次发出所选那一行的角色
		swipeDelete(a, list, 1);
		// Each deletion waits for the reply to drop the count by one: 4 to 3 after the first, then
		// 3 to 2.
		assertTrue(StandIn.until(() -> list.getAdapter().getCount() == 3));
		swipeDelete(a, list, 1);
		assertTrue(StandIn.until(() -> list.getAdapter().getCount() == 2));

		// 添加角色：选服页以 112 交回新角色
		list.getAdapter().getView(1, null, list).findViewById(R.id.mygames_item_nogame).performClick();
		Intent select = shadowOf(a).getNextStartedActivity();
		assertEquals(Game_Pk_Select_Server_Activity.class.getName(), select.getComponent().getClassName());
		// The new role arrives as JSON in valuestr. The list places it at row 1, ahead of the add
		// row, taking the count from 2 to 3.
		shadowOf(a).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("valuestr",
				"{\"igame\":\"3\",\"isrv\":\"艾欧尼亚\",\"igamelogo\":\"\",\"rolename\":\"小龙\"}"));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("小龙", text(list.getAdapter().getView(1, null, list), R.id.pick_name));
	}

	// 密码规则：不合规的输入只给提示，界面不关闭
	@Test
	public void passwordRulesRefuseBadInput() throws Exception {
		login();
		user_account_password_modify_Activity m = start(user_account_password_modify_Activity.class, intent(user_account_password_modify_Activity.class));
		// Each case holds the current, new and confirm passwords, then the expected toast. A
		// three-character new password breaks the 6 to 20 length rule, a new password equal to the
		// old one is refused, and a mismatched confirmation is refused.
		String[][] cases = {{"oldpass1", "123", "123", "密码非法,密码长度6-20之间"}, {"oldpass1", "oldpass1", "oldpass1", "新密码与旧密码一致"},
				{"oldpass1", "newpass1", "newpass2", "二次新密码录入不一致"}};
		for (String[] c : cases) {
			type(m, R.id.CurrentPassword_value, c[0]);
			type(m, R.id.NewPassword_value, c[1]);
			type(m, R.id.ConfirmNewPassword_value, c[2]);
			m.findViewById(R.id.confirm_ok_button).performClick();
			// Idle so the toast posted by the click is recorded before getTextOfLatestToast reads
			// it.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		user_account_payment_password_setting_Activity p = start(user_account_payment_password_setting_Activity.class,
				intent(user_account_payment_password_setting_Activity.class));
		type(p, R.id.PaymentPassWord_value, "paypass1");
		type(p, R.id.ConfirmPaymentPassWord_value, "paypass2");
		p.findViewById(R.id.ret_submit_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("二次密输入不一致", ShadowToast.getTextOfLatestToast());
		// Neither form finished, so refused input leaves the user on the form; this test registers
		// no rule for either action.
		assertFalse(m.isFinishing() || p.isFinishing());
	}

	@Test
	public void editMyProfile() throws Exception {
		login();
		// The uploadimages rule is keyed on type userlogo; its reply supplies the ilogo value
		// stored after the avatar upload.
		StandIn.rule("uploadimages", "{type:'userlogo'}", "{status:0,datas:{ilogo:'http://img.example/u7.png'}}");
		// setUserInfo must receive the new nick, sex 'female' from the checked ckbgils box, and
		// the QQ number typed below.
		StandIn.rule("setUserInfo", "{nick:'小龙女',sex:'female',qq:'12345678'}", "{status:0,datas:{nick:'小龙女',sex:'female',qq:'12345678'}}");
		User_account_Setting_Activity mine = start(User_account_Setting_Activity.class, intent(User_account_Setting_Activity.class));
		// Row AccountName_rl1 opens the profile editor, which shows the logged-in user's id and
		// nick.
		User_account_edit_Activity e = open(mine, R.id.AccountName_rl1, User_account_edit_Activity.class);
		assertEquals("player01", text(e, R.id.user_id));
		assertEquals("龙玩家", text(e, R.id.NickName_value));

		// 头像：拍照，相机的缩略图经 Camera_Dialog_View 以 resultCode 1 交回，随即上传
		Camera_Dialog_View cam = open(e, R.id.photo_picture, Camera_Dialog_View.class);
		// Take photo starts a capture Intent; the shadow answers it with a 4 by 4 bitmap in the
		// data extra.
		cam.findViewById(R.id.btn_take_photo).performClick();
		Intent capture = shadowOf(cam).getNextStartedActivity();
		shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		// Camera_Dialog_View finishes as soon as it has the picture, leaving its result code and
		// Intent on its shadow.
		assertTrue(cam.isFinishing());
		// Forwards Camera_Dialog_View's own result code and Intent to the editor, as the system
		// would once it finishes.
		shadowOf(e).receiveResult(new Intent(e, Camera_Dialog_View.class), shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
		// The upload is done when CommonValue holds the ilogo taken from the uploadimages reply.
		assertTrue(StandIn.until(() -> CommonValue.GetDatasByKey("ilogo").equals("http://img.example/u7.png")));

		type(e, R.id.NickName_value, "小龙女");
		((CheckBox) e.findViewById(R.id.ckbgils)).setChecked(true);
		type(e, R.id.qq_value, "12345678");
		// The right caption acts as save. The editor closes only after the setUserInfo reply, and
		// nick in CommonValue then holds the new name.
		e.findViewById(R.id.right_page_caption).performClick();
		assertTrue(StandIn.until(() -> e.isFinishing()));
		assertEquals("小龙女", CommonValue.GetDatasByKey("nick"));
	}

	@Test
	public void settingsVersionAboutHelpLogout() throws Exception {
		login();
		// A server version equal to the local one makes the check report both numbers in a toast
		// instead of offering an update.
		StandIn.rule("getAppVersion", "{}", "{status:0,newver:'1.0',url:'',info:''}");
		Game_Pk_Set_Activity s = start(Game_Pk_Set_Activity.class, intent(Game_Pk_Set_Activity.class));
		s.findViewById(R.id.rl_four).performClick();
		assertTrue(StandIn.until(() -> "本机版本1.0,服务器版本1.0".equals(ShadowToast.getTextOfLatestToast())));
		// rl_three and rl_five both open the web page screen; the door value at the end of the url
		// tells help from about.
		s.findViewById(R.id.rl_three).performClick();
		assertTrue(shadowOf(s).getNextStartedActivity().getStringExtra("url").endsWith("door=help"));
		s.findViewById(R.id.rl_five).performClick();
		assertTrue(shadowOf(s).getNextStartedActivity().getStringExtra("url").endsWith("door=about"));
		// rl_seven logs out. It starts the login screen, empties the stored username and finishes
		// the settings screen.
		s.findViewById(R.id.rl_seven).performClick();
		Intent login = shadowOf(s).getNextStartedActivity();
		assertEquals("com.drarolix.ui.User_Login", login.getComponent().getClassName());
		// 登录页清掉整个任务, Main 不留在它下面
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertEquals("", CommonValue.GetDatasByKey("username"));
		assertTrue(s.isFinishing());

		// 关于：版本号；服务器有新版本时提示更新
		StandIn.rules();
		// With the new rule set, newver '2.0' is above the local '1.0', so the version row offers
		// an update.
		StandIn.rule("getAppVersion", "{}", "{status:0,newver:'2.0',url:'http://app.example/new.apk',info:'修复问题'}");
		App_about_Activity about = start(App_about_Activity.class, intent(App_about_Activity.class));
		// The about screen prints the local version after the prefix Version:.
		assertEquals("Version:1.0", text(about, R.id.version_info));
		about.findViewById(R.id.Version_rl).performClick();
		// The update offer is a MyNoticDialog, found as the latest dialog the shadow recorded.
		assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof MyNoticDialog));
		about.findViewById(R.id.Functionintroduction_rl).performClick();
		// Function introduction opens the aboutApp.html page in the web screen.
		assertEquals("http://app.example/aboutApp.html", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void changeLoginPassword() throws Exception {
		login();
		// setPass is matched on the username and the MD5 strings of the old and new passwords, so
		// the form must send both hashed, not as typed.
		StandIn.rule("setPass", "{username:'player01',userOldxxx:'" + MD5Util.getMD5String("oldpass1") + "',userxxx:'"
				+ MD5Util.getMD5String("newpass1") + "'}", "{status:0,userkey:'key-mine',datas:{username:'player01'}}");
		Game_Pk_Set_Activity s = start(Game_Pk_Set_Activity.class, intent(Game_Pk_Set_Activity.class));
		// Row two_rl of the settings screen opens the login password form.
		user_account_password_modify_Activity m = open(s, R.id.two_rl, user_account_password_modify_Activity.class);
		type(m, R.id.CurrentPassword_value, "oldpass1");
		type(m, R.id.NewPassword_value, "newpass1");
		type(m, R.id.ConfirmNewPassword_value, "newpass1");
		m.findViewById(R.id.confirm_ok_button).performClick();
		// The form finishes only after the setPass reply, so finishing is how success is observed.
		assertTrue(StandIn.until(() -> m.isFinishing()));
	}

	@Test
	public void setAndChangeSecurityQuestion() throws Exception {
		login();
		// The question table is filled before the forms open, since their spinners list those
		// questions.
		questions();
		// The first setQA sets question 2 with its answer. The second switches to question 1 and
		// must also carry the old order and the old answer.
		StandIn.rule("setQA", "{qOrder:'2',anaswer:'成都'}", "{status:0}");
		StandIn.rule("setQA", "{oldOrder:'2',oldAnswer:'成都',qOrder:'1',anaswer:'龙小'}", "{status:0}");
		Game_Pk_Set_Activity s = start(Game_Pk_Set_Activity.class, intent(Game_Pk_Set_Activity.class));
		Password_protection_setting_Edit_Activity e = open(s, R.id.three_rl, Password_protection_setting_Edit_Activity.class);
		select(e, R.id.qOrder_value, 1);
		type(e, R.id.anaswer_value, "成都");
		e.findViewById(R.id.ret_submit_button).performClick();
		assertTrue(StandIn.until(() -> e.isFinishing()));

		Password_protection_modify_Activity m = open(s, R.id.four_rl, Password_protection_modify_Activity.class);
		// The old question at position 1 and its answer match what the first form stored; the new
		// choice at position 0 is question 1.
		select(m, R.id.oldOrder_value, 1);
		type(m, R.id.oldAnswer_value, "成都");
		select(m, R.id.qOrder_value, 0);
		type(m, R.id.anaswer_value, "龙小");
		m.findViewById(R.id.ret_submit_button).performClick();
		assertTrue(StandIn.until(() -> m.isFinishing()));
	}

	@Test
	public void setChangeAndRecoverPaymentPassword() throws Exception {
		login();
		// md5 is the first payment password and md5new the changed one. The two setPaypass rules
		// differ by cfg: '0' for setting and '1' for changing, which also sends the old hash.
		String md5 = MD5Util.getMD5String("paypass1"), md5new = MD5Util.getMD5String("paypass2");
		// IsSetPaypass answers statu 0, so five_rl first leads to the setting screen and not the
		// modify screen.
		StandIn.rule("IsSetPaypass", "{username:'player01'}", "{status:0,datas:{statu:0}}");
		StandIn.rule("setPaypass", "{username:'player01',userxxx:'" + md5 + "',cfg:'0'}", "{status:0}");
		StandIn.rule("setPaypass", "{username:'player01',userxxx:'" + md5new + "',useroldPass:'" + md5 + "',cfg:'1'}", "{status:0}");
		// 未设置：先设置支付密码，之后记下已设置(201)
		Game_Pk_Set_Activity s = start(Game_Pk_Set_Activity.class, intent(Game_Pk_Set_Activity.class));
		Pay_password_manage_setting_Activity ps = open(s, R.id.five_rl, Pay_password_manage_setting_Activity.class);
		user_account_payment_password_setting_Activity set = open(ps, R.id.PaymentPassWord_rl, user_account_payment_password_setting_Activity.class);
		type(set, R.id.PaymentPassWord_value, "paypass1");
		type(set, R.id.ConfirmPaymentPassWord_value, "paypass1");
		set.findViewById(R.id.ret_submit_button).performClick();
		// Success finishes both the form and the Pay_password_manage_setting_Activity that opened
		// it.
		assertTrue(StandIn.until(() -> set.isFinishing() && ps.isFinishing()));
		// With '201' stored, the same five_rl row next opens Pay_password_manage_modify_Activity
		// instead.
		assertEquals("201", CommonValue.GetUserIsSettingPayPassword(s));

		// 已设置：修改，或凭密保问题找回
		Pay_password_manage_modify_Activity pm = open(s, R.id.five_rl, Pay_password_manage_modify_Activity.class);
		user_account_payment_password_modify_Activity mod = open(pm, R.id.user_password_modify_rl, user_account_payment_password_modify_Activity.class);
		type(mod, R.id.PaymentPassWord_value, "paypass1");
		type(mod, R.id.NewPaymentPassWord_value, "paypass2");
		type(mod, R.id.ConfirmPaymentPassWord_value, "paypass2");
		mod.findViewById(R.id.confirm_ok_button).performClick();
		assertTrue(StandIn.until(() -> mod.isFinishing()));

		// Recovery needs the question table, which is loaded only at this point in this test.
		questions();
		// getPaypass carries question order 2, its answer and the MD5 of the new password typed
		// twice below.
		StandIn.rule("getPaypass", "{username:'player01',qOrder:'2',anaswer:'成都',newPass:'" + md5new + "'}", "{status:0}");
		User_account_Ret_Payment_Password_Activity ret = open(pm, R.id.payment_password_ret_rl, User_account_Ret_Payment_Password_Activity.class);
		// The recovery screen fills the username from the logged-in account.
		assertEquals("player01", text(ret, R.id.username_value));
		select(ret, R.id.downlist_question, 1);
		type(ret, R.id.txt_answer_value, "成都");
		type(ret, R.id.PaymentPassWord_value, "paypass2");
		type(ret, R.id.PaymentPassWord_value_new, "paypass2");
		ret.findViewById(R.id.ret_submit_button).performClick();
		assertTrue(StandIn.until(() -> ret.isFinishing()));
	}

	@Test
	public void privacySwitchesAndFeedback() throws Exception {
		// At the start MesPush '0' leaves push off and PersonNearby '1' turns nearby on.
		StandIn.rule("getMyPrivacy", "{}", "{status:0,datas:{MesPush:'0',PersonNearby:'1'}}");
		// The reply sets PersonNearby to '0', so the test can see the screen apply the server's
		// state rather than only its own click.
		StandIn.rule("setMyPrivacy", "{MesPush:'true'}", "{status:0,datas:{MesPush:'1',PersonNearby:'0'}}");
		Game_Pk_Permission_Activity p = start(Game_Pk_Permission_Activity.class, intent(Game_Pk_Permission_Activity.class));
		ToggleButton push = (ToggleButton) p.findViewById(R.id.btn_push_message);
		ToggleButton near = (ToggleButton) p.findViewById(R.id.btn_near_persion);
		// Waits on near, which only turns on once the getMyPrivacy reply has been applied.
		assertTrue(StandIn.until(() -> near.isChecked()));
		assertFalse(push.isChecked());
		// 打开推送：发送新的状态，回复的状态再显示出来
		push.performClick();
		assertTrue(StandIn.until(() -> !near.isChecked()));
		assertTrue(push.isChecked());

		// myFeedback carries the typed content; the feedback screen closes after the reply.
		StandIn.rule("myFeedback", "{content:'座位太少'}", "{status:0}");
		Game_Pk_Comment_Activity c = start(Game_Pk_Comment_Activity.class, intent(Game_Pk_Comment_Activity.class));
		((EditText) c.findViewById(R.id.txt_content)).setText("座位太少");
		c.findViewById(R.id.btn_submit).performClick();
		assertTrue(StandIn.until(() -> c.isFinishing()));
	}

	@Test
	public void favouriteGamesAndRoles() throws Exception {
		// Two favourite games. Deleting the first sends igame '1' and pos '0', and the reply's pos
		// names the row to remove.
		StandIn.rule("getMyFavGameList", "{}", "{status:0,datas:[{igame:'1',igamelogo:'',isrv:'艾欧尼亚',rolename:'龙骑'},"
				+ "{igame:'2',igamelogo:'',isrv:'网通一区',rolename:'剑圣'}]}");
		StandIn.rule("delFavGame", "{igame:'1',pos:'0'}", "{status:0,datas:{pos:0}}");
		Game_Pk_Mygames_Activity a = start(Game_Pk_Mygames_Activity.class, intent(Game_Pk_Mygames_Activity.class));
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("龙骑", text(row, R.id.pick_name));
		assertEquals("艾欧尼亚", text(row, R.id.tv_area));
		// On this screen btn_del deletes with no confirm step, unlike the swipe delete on the Mine
		// tab.
		row.findViewById(R.id.btn_del).performClick();
		assertTrue(StandIn.until(() -> list.getAdapter().getCount() == 1));
		assertEquals("剑圣", text(list.getAdapter().getView(0, null, list), R.id.pick_name));

		// 添加角色：选游戏、区、服，填角色名
		StandIn.rule("getSysGameServer", "{}", "{status:0,datas:[{igame:'1',igamename:'英雄联盟',igamelogo:'',"
				+ "igamequ:[{igamequ:'11',igamequname:'电信',igamesrv:[{igamesrv:'111',igamesrvname:'艾欧尼亚'}]},"
				+ "{igamequ:'12',igamequname:'网通',igamesrv:[{igamesrv:'121',igamesrvname:'比尔吉沃特'}]}]}]}");
		// setFavGameInfo expects rolename '小龙' while '小 龙' is typed below, so the space must be
		// gone from what is sent.
		StandIn.rule("setFavGameInfo", "{igame:'1',igamequ:'11',igamesrv:'111',igamesrvname:'艾欧尼亚',rolename:'小龙'}", "{status:0}");
		a.findViewById(R.id.img_add).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		Game_Pk_Select_Server_Activity s = start(Game_Pk_Select_Server_Activity.class, next);
		ListView games = (ListView) s.findViewById(R.id.listview);
		assertTrue(StandIn.until(() -> games.getAdapter() != null));
		// Clicking the game row fills arealistview with that game's areas.
		games.getAdapter().getView(0, null, games).performClick();
		ListView areas = (ListView) s.findViewById(R.id.arealistview);
		View area = areas.getAdapter().getView(0, null, areas);
		assertEquals("电信", text(area, R.id.area_caption));
		GridView grid = (GridView) area.findViewById(R.id.grid);
		// Picks server 111 in area 11, the ids setFavGameInfo expects.
		grid.getAdapter().getView(0, null, grid).performClick();
		((EditText) s.findViewById(R.id.rolename_edt)).setText("小 龙");
		s.findViewById(R.id.txt_ok).performClick();
		assertTrue(StandIn.until(() -> s.isFinishing()));
		// The result carries valuestr JSON with the picked server name in isrv, the shape the Mine
		// tab reads back.
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertTrue(shadowOf(s).getResultIntent().getStringExtra("valuestr").contains("\"isrv\":\"艾欧尼亚\""));
		// 区列表的行被复用给另一个区时，服列表也换成那个区的
		areas.getAdapter().getView(1, area, areas);
		assertEquals("比尔吉沃特", text(grid.getAdapter().getView(0, null, grid), R.id.tvcaption));
	}

	@Test
	public void bindMembershipIdAndSeeCertificate() throws Exception {
		// bindmemberid takes the id typed into both memberid and cmemberid; the datatype view
		// submits it.
		StandIn.rule("bindmemberid", "{memberid:'51010119900101123X'}", "{status:0}");
		Bindmemberid_Activity b = start(Bindmemberid_Activity.class, intent(Bindmemberid_Activity.class));
		((EditText) b.findViewById(R.id.memberid)).setText("51010119900101123X");
		((EditText) b.findViewById(R.id.cmemberid)).setText("51010119900101123X");
		b.findViewById(R.id.datatype).performClick();
		assertTrue(StandIn.until(() -> b.isFinishing()));

		// 我的 → 会员卡：GetIsBindCer 说已绑定(DataType 2)，其 datas 交给证书页
		StandIn.rule("GetIsBindCer", "{}", "{status:0,datas:{DataType:'2',CerID:'5101****123X',Phone:'02888886666'}}");
		User_account_Setting_Activity mine = start(User_account_Setting_Activity.class, intent(User_account_Setting_Activity.class));
		// Row userbill leads to the certificate page after GetIsBindCer. There the datatype button
		// dials the Phone value as a tel: Uri.
		Getisbindcer_Activity g = open(mine, R.id.userbill, Getisbindcer_Activity.class);
		assertEquals("5101****123X", text(g, R.id.cerid));
		g.findViewById(R.id.datatype).performClick();
		assertEquals("tel:02888886666", shadowOf(g).getNextStartedActivity().getDataString());
	}

	@Test
	public void myCollections() throws Exception {
		login();
		// The two mycollection rules differ by iscollection: '2' feeds Mycollection_Activity, and
		// '1' feeds the first tab of Mycollection_m_Activity.
		StandIn.rule("mycollection", "{iscollection:'2'}", "{status:0,datas:[{id:'c2',title:'城市网吧联赛',type:'personal'}]}");
		StandIn.rule("mycollection", "{iscollection:'1'}", "{status:0,datas:[{id:'c1',title:'周末LOL杯',type:'corps'}]}");
		StandIn.rule("collectinginformation", "{}", "{status:0,datas:[{id:'n1',title:'新版本上线',ishot:'0',logo:''}]}");
		StandIn.rule("GetMyFavBars", "{}", "{status:0,datas:[{barid:'b1',barName:'龙网吧',barAddr:'天府大道1号',allScore:'4',barX:'10406711',barY:'3057788'}]}");
		User_account_Setting_Activity mine = start(User_account_Setting_Activity.class, intent(User_account_Setting_Activity.class));
		// 收藏：type 2 的赛事，点一行打开赛事详情
		Mycollection_Activity c = open(mine, R.id.linelayout_ss, Mycollection_Activity.class);
		ListView list = (ListView) c.findViewById(R.id.app_listView);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("城市网吧联赛", text(row, R.id.title));
		row.performClick();
		Intent details = shadowOf(c).getNextStartedActivity();
		assertEquals(Hotmvcompetitiondetails_Activity.class.getName(), details.getComponent().getClassName());
		// The details screen gets the clicked row as JSON in the json extra; finding c2 ties it to
		// that row.
		assertTrue(details.getStringExtra("json").contains("c2"));

		// 我的收藏：赛事、资讯、网吧三个标签
		Mycollection_m_Activity m = open(mine, R.id.btn_threes, Mycollection_m_Activity.class);
		ListView ml = (ListView) m.findViewById(R.id.mlistview);
		assertTrue(StandIn.until(() -> ml.getAdapter() != null));
		assertEquals("周末LOL杯", text(ml.getAdapter().getView(0, null, ml), R.id.title));
		m.findViewById(R.id.newsinformation).performClick();
		assertTrue(StandIn.until(() -> ml.getAdapter() != null));
		// The news row is read at the last adapter position, so other rows ahead of it do not
		// affect the check.
		assertEquals("新版本上线", text(ml.getAdapter().getView(ml.getAdapter().getCount() - 1, null, ml), R.id.title));
		m.findViewById(R.id.barname).performClick();
		assertTrue(StandIn.until(() -> ml.getAdapter() != null));
		// Bar names get a 1-based number prefix, so the first bar reads '1.' before its name.
		assertEquals("1.龙网吧", text(ml.getAdapter().getView(0, null, ml), R.id.txt_barname));
	}
}
