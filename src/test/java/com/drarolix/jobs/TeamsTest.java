package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.Confirm_Dialog_Result;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Ac_Details_activity_Activity;
import com.drarolix.ui.game.Administrationteam_Activity;
import com.drarolix.ui.game.Game_Pk_Persion_Info_Activity;
import com.drarolix.ui.game.ManageTeam_Activity;
import com.drarolix.ui.game.Myfriendlist_Activity;
import com.drarolix.ui.game.Teaminfo_list_Activity;
import com.drarolix.ui.game.Template_Simple_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.OpenWeb;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** 战队与赛事：我的战队、管理战队、邀请好友、建队、看队、赛事 */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {
	private static final String TEAM = "{teamid:'T1',teamname:'龙队',address:'成都',barname:'网鱼',authen:'2',introduction:'来战',"
			+ "member:[{uid:'7',nick:'龙玩家',iscaptain:'1',role:1,sex:'1'},{uid:'8',nick:'阿飞',iscaptain:'0',role:3,sex:'0'}]}";

	@Before
	public void setUp() throws Exception {
		StandIn.rules();
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// 像 User_Login 一样：loginUser 的回复交给 CommonValue.SaveUserInfo
	private static void login() throws Exception {
		StandIn.rule("loginUser", "{username:'player01'}", "{status:0,userkey:'key-team',datas:{username:'player01',uid:'7',nick:'龙玩家',ilogo:'',sex:'1'}}");
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ApiClient.RequestCommand("loginUser", "{\"username\":\"player01\"}", new ApiClient.ClientCallback() {
			public void onSuccess(CommandResultBo r) { CommonValue.SaveUserInfo(r, a); }
			public void onFailure(String message) {}
			public void onError(Exception e) {}
			public String getCommand() { return "loginUser"; }
		}, a, "");
		assertTrue(StandIn.until(() -> CommonValue.GetDatasByKey("uid").equals("7")));
	}

	// 等列表有 n 行，并把行视图铺开
	private static ListView rows(Activity a, int id, int n) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n));
		shadowOf(list).populateItems();
		return list;
	}

	// a 刚以 startActivityForResult 打开的确认框：点“确定”，把它的结果交回 a
	private static void confirmOk(Activity a, String info) {
		ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
		Confirm_Dialog_Result d = start(Confirm_Dialog_Result.class, sent.intent);
		assertEquals(info, text(d, R.id.title_content));
		d.findViewById(R.id.btn_ok).performClick();
		shadowOf(a).receiveResult(sent.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
	}

	@Test
	public void j55_manageTeam() throws Exception {
		login();
		StandIn.rule("getteaminfo", "{}", "{status:0,datas:" + TEAM + "}");
		// 队长在“我的战队”的菜单里点“管理战队”
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new Teaminfo_list_Activity(host, new JSONObject(TEAM), false).getContentView().findViewById(R.id.id_rl).performClick();
		Intent manage = shadowOf(host).getNextStartedActivityForResult().intent;
		ManageTeam_Activity m = start(ManageTeam_Activity.class, manage);
		ListView list = rows(m, R.id.igameimage, 2);
		assertEquals("龙队", text(m, R.id.teamname));
		assertEquals("需要验证", text(m, R.id.authendown));

		// 剔除阿飞：确认后发 knockoutplayers，按回复的 pos 去掉那一行
		StandIn.rule("knockoutplayers", "{uid:'8',teamid:'T1',pos:'1'}", "{status:0,datas:{pos:1}}");
		list.getChildAt(1).findViewById(R.id.delete).performClick();
		confirmOk(m, "确定要剔除该队员吗?");
		rows(m, R.id.igameimage, 1);

		// 保存：改过的名字和剩下的队员一起发出
		StandIn.rule("administrationteam", "{teamid:'T1',teamname:'新龙队',authen:'2',member:[{uid:'7',nick:'龙玩家',iscaptain:'1',role:1,sex:'1',poss:0}]}", "{status:0}");
		((TextView) m.findViewById(R.id.teamname)).setText("新龙队");
		m.findViewById(R.id.confirm).performClick();
		assertTrue(StandIn.until(m::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());

		// 解散
		StandIn.rule("clearteam", "{teamid:'T1'}", "{status:0}");
		ManageTeam_Activity m2 = start(ManageTeam_Activity.class, manage);
		rows(m2, R.id.igameimage, 2);
		m2.findViewById(R.id.btn_eixt).performClick();
		confirmOk(m2, "确认要解散战队?");
		assertTrue(StandIn.until(m2::isFinishing));
	}

	@Test
	public void j56_inviteFriends() throws Exception {
		login();
		StandIn.rule("myfriendlistnotteam", "{}", "{status:0,datas:[{uid:'8',nick:'阿飞',sex:'0',ilogo:'',games:[]},{uid:'9',nick:'小龙',sex:'1',ilogo:'',games:[]}]}");
		Intent i = intent(Myfriendlist_Activity.class).putExtra("json", TEAM);
		Myfriendlist_Activity f = start(Myfriendlist_Activity.class, i);
		ListView list = rows(f, R.id.item, 2);
		assertEquals("小龙", ((TextView) list.getChildAt(1).findViewById(R.id.nick)).getText().toString());
		// 选中小龙，点两次阿飞（选了又取消），发出邀请
		list.getChildAt(1).performClick();
		list.getChildAt(0).performClick();
		list.getChildAt(0).performClick();
		StandIn.rule("applyteam", "{teamid:'T1',uid:['9']}", "{status:0}");
		f.findViewById(R.id.txt_send).performClick();
		assertTrue(StandIn.until(f::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
	}

	// 没有入口的已声明页面：各自的 Intent 打开，显示代码读到的数据
	@Test
	public void declaredScreensOpen() throws Exception {
		login();
		start(Template_Simple_Activity.class, intent(Template_Simple_Activity.class));
		start(Ac_Details_activity_Activity.class, intent(Ac_Details_activity_Activity.class));
		Administrationteam_Activity adm = start(Administrationteam_Activity.class, intent(Administrationteam_Activity.class));
		assertEquals("R0404", text(adm, R.id.introduction));
		assertEquals("龙玩家", text(start(Game_Pk_Persion_Info_Activity.class, intent(Game_Pk_Persion_Info_Activity.class)), R.id.pick_name));
		OpenWeb web = start(OpenWeb.class, intent(OpenWeb.class).putExtra("url", "http://127.0.0.1/e.htm").putExtra("caption", "赛事详情"));
		assertEquals("赛事详情", text(web, R.id.txt_caption));
	}
}
