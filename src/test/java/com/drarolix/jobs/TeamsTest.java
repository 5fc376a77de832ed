/*
 * Exercises team and event screens: managing, joining, inviting, creating and viewing teams, plus
 * event details, registration, comments, participants and a few screens with no entry point. Tests
 * chain screens by taking the Intent an activity started and starting the target class with it.
 * Results from confirm dialogs and pickers are handed back with receiveResult. rows waits for a
 * list to reach a row count and lays out its children, confirmOk presses OK on a
 * Confirm_Dialog_Result and returns its result, and next skips started Intents until one for the
 * wanted class appears.
 */
package com.drarolix.jobs;

import static com.drarolix.StandIn.intent;
import static com.drarolix.StandIn.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TabHost;
import android.view.View;
import android.view.ViewGroup;
import com.drarolix.ui.game.Competingteams_Activity;
import com.drarolix.ui.game.Createteam_Activity;
import com.drarolix.ui.game.Hotmvcompetition_register_Activity;
import com.drarolix.ui.game.Hotmvcompetitiondetails_Activity;
import com.drarolix.ui.game.None_fighter_register_Activity;
import com.drarolix.ui.game.Publishcommen_Activity;
import com.drarolix.ui.game.Searchbar_Activity;
import com.drarolix.ui.game.Seematchcomment_Activity;
import com.drarolix.ui.game.Team_Join_Activity;
import com.drarolix.ui.game.Teaminfo_Activity;
import com.drarolix.ui.game.Teaminfo_My_Activity;
import com.drarolix.ui.game.Teaminfo_Near_Activity;
import com.drarolix.ui.game.Game_Pk_Person_Set_Activity;
import com.drarolix.ui.game_pk_fighter_Activity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.sun.net.httpserver.HttpServer;
import com.drarolix.dao.User_dataDAO;
import com.drarolix.ui.Confirm_Dialog_Register;
import com.drarolix.ui.Confirm_Dialog_Result;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Ac_Details_activity_Activity;
import com.drarolix.ui.game.Administrationteam_Activity;
import com.drarolix.ui.game.Game_Pk_Persion_Info_Activity;
import com.drarolix.ui.game.ManageTeam_Activity;
import com.drarolix.ui.game.Participants_Activity;
import com.drarolix.ui.game.Myfriendlist_Activity;
import com.drarolix.ui.game.Teaminfo_list_Activity;
import com.drarolix.ui.game.Template_Simple_Activity;
import com.drarolix.ui.module.main.Main;
import com.drarolix.util.AppManager;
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
	/**
	 * uid 7 is captain (iscaptain '1') and uid 8 a plain member. authen '2' is shown as 需要验证 on
	 * the manage screen.
	 */
	private static final String TEAM = "{teamid:'T1',teamname:'龙队',address:'成都',barname:'网鱼',authen:'2',introduction:'来战',"
			+ "member:[{uid:'7',nick:'龙玩家',iscaptain:'1',role:1,sex:'1'},{uid:'8',nick:'阿飞',iscaptain:'0',role:3,sex:'0'}]}";

	@Before
	public void setUp() throws Exception {
		// Runs StandIn.rules before each test, the same call used mid-test before a fresh set of
		// rules.
		StandIn.rules();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// 等列表有 n 行，并把行视图铺开
	private static ListView rows(Activity a, int id, int n) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		// Needs both an adapter and exactly n rows, so a list with more rows than n also fails.
		assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n));
		// populateItems lays out the rows so that getChildAt returns views; callers click or read
		// those children.
		shadowOf(list).populateItems();
		return list;
	}

	// a 刚以 startActivityForResult 打开的确认框：点“确定”，把它的结果交回 a
	private static void confirmOk(Activity a, String info) {
		// Takes the Intent a started for result, which must be the confirm dialog's.
		ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
		Confirm_Dialog_Result d = start(Confirm_Dialog_Result.class, sent.intent);
		// Checks the prompt text first, so a different confirm dialog cannot pass.
		assertEquals(info, text(d, R.id.title_content));
		d.findViewById(R.id.btn_ok).performClick();
		// Hands the dialog's own code and data back under the same Intent, so a treats it as the
		// reply to its request.
		shadowOf(a).receiveResult(sent.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
	}

	@Test
	public void manageTeam() throws Exception {
		StandIn.login();
		StandIn.rule("getteaminfo", "{}", "{status:0,datas:" + TEAM + "}");
		// 队长在“我的战队”的菜单里点“管理战队”
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Builds the team menu directly on a bare host from TEAM and takes its id_rl row, whose
		// first child label is checked next.
		View manageRow = new Teaminfo_list_Activity(host, new JSONObject(TEAM), false).getContentView().findViewById(R.id.id_rl);
		assertEquals("管理战队", ((TextView) ((ViewGroup) manageRow).getChildAt(0)).getText().toString());
		manageRow.performClick();
		// Manage is started for result; the same Intent is reused for m2 below.
		Intent manage = shadowOf(host).getNextStartedActivityForResult().intent;
		ManageTeam_Activity m = start(ManageTeam_Activity.class, manage);
		// On this screen the members list has id igameimage, with one row per member.
		ListView list = rows(m, R.id.igameimage, 2);
		assertEquals("龙队", text(m, R.id.teamname));
		assertEquals("需要验证", text(m, R.id.authendown));

		// 剔除阿飞：确认后发 knockoutplayers，按回复的 pos 去掉那一行
		StandIn.rule("knockoutplayers", "{uid:'8',teamid:'T1',pos:'1'}", "{status:0,datas:{pos:1}}");
		// Delete button of row 1, which is uid 8; the rule expects pos '1' from that index.
		list.getChildAt(1).findViewById(R.id.delete).performClick();
		confirmOk(m, "确定要剔除该队员吗?");
		rows(m, R.id.igameimage, 1);

		// 保存：改过的名字和剩下的队员一起发出
		StandIn.rule("administrationteam", "{teamid:'T1',teamname:'新龙队',authen:'2',member:[{uid:'7',nick:'龙玩家',iscaptain:'1',role:1,sex:'1',poss:0}]}", "{status:0}");
		((TextView) m.findViewById(R.id.teamname)).setText("新龙队");
		// Save sends the edited name, authen and the remaining member with poss 0, its new index,
		// then finishes with RESULT_OK.
		m.findViewById(R.id.confirm).performClick();
		assertTrue(StandIn.until(m::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());

		// 解散
		StandIn.rule("clearteam", "{teamid:'T1'}", "{status:0}");
		// A second manage screen from the same Intent shows both members again, since getteaminfo
		// still replies with TEAM.
		ManageTeam_Activity m2 = start(ManageTeam_Activity.class, manage);
		rows(m2, R.id.igameimage, 2);
		m2.findViewById(R.id.btn_eixt).performClick();
		confirmOk(m2, "确认要解散战队?");
		assertTrue(StandIn.until(m2::isFinishing));
	}

	@Test
	public void inviteFriends() throws Exception {
		StandIn.login();
		StandIn.rule("myfriendlistnotteam", "{}", "{status:0,datas:[{uid:'8',nick:'阿飞',sex:'0',ilogo:'',games:[]},{uid:'9',nick:'小龙',sex:'1',ilogo:'',games:[]}]}");
		Intent i = intent(Myfriendlist_Activity.class).putExtra("json", TEAM);
		Myfriendlist_Activity f = start(Myfriendlist_Activity.class, i);
		// Rows follow the reply order: 阿飞 at 0 and 小龙 at 1.
		ListView list = rows(f, R.id.item, 2);
		assertEquals("小龙", ((TextView) list.getChildAt(1).findViewById(R.id.nick)).getText().toString());
		// 选中小龙，点两次阿飞（选了又取消），发出邀请
		list.getChildAt(1).performClick();
		list.getChildAt(0).performClick();
		list.getChildAt(0).performClick();
		// Only uid '9' may be sent: the double click on 阿飞 has to leave him unselected.
		StandIn.rule("applyteam", "{teamid:'T1',uid:['9']}", "{status:0}");
		f.findViewById(R.id.txt_send).performClick();
		assertTrue(StandIn.until(f::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
	}

	// 等到 a 启动 cls 页面（跳过记录里别的页面），返回它的 Intent
	private static Intent next(Activity a, Class<?> cls) throws Exception {
		// A one-slot array lets the lambda store the match, since a lambda can only capture
		// effectively final locals.
		Intent[] got = new Intent[1];
		// The class name is the failure message when cls never starts.
		assertTrue(cls.getName(), StandIn.until(() -> {
			// Each poll takes one started Intent off the queue, so Intents for other classes are
			// dropped on the way to cls.
			Intent i = shadowOf(a).getNextStartedActivity();
			if (i != null && cls.getName().equals(i.getComponent().getClassName()))
				got[0] = i;
			return got[0] != null;
		}));
		return got[0];
	}

	@Test
	public void myTeam() throws Exception {
		StandIn.login();
		// teaminfo returns TEAM, in which the logged-in uid 7 is captain.
		StandIn.rule("teaminfo", "{}", "{status:0,datas:" + TEAM + "}");
		Teaminfo_My_Activity my = start(Teaminfo_My_Activity.class, intent(Teaminfo_My_Activity.class));
		rows(my, R.id.igameimage, 2);
		assertEquals("龙队", text(my, R.id.teamname));
		// 队长：菜单里召唤队友；“加人”带着战队去选好友
		StandIn.rule("summonteammates", "{teamid:'T1'}", "{status:0}");
		my.findViewById(R.id.fighterpk).performClick();
		// fighterpk opens a popup menu, found as the application's latest popup window. For the
		// captain its exit_rl row is hidden.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(View.GONE, menu.findViewById(R.id.exit_rl).getVisibility());
		menu.findViewById(R.id.called_rl).performClick();
		assertTrue(StandIn.until(() -> "已召唤队友!".equals(ShadowToast.getTextOfLatestToast())));
		my.findViewById(R.id.addfight).performClick();
		// addfight passes the team as json, which is how the friend list learns teamid T1.
		assertEquals("T1", new JSONObject(next(my, Myfriendlist_Activity.class).getStringExtra("json")).getString("teamid"));

		// 队员：菜单里只有退出，确认后发 quittheteam 并关闭
		StandIn.rules();
		// In this team uid 9 is captain and uid 7 a member, so the same screen hides addfight and
		// offers only exit.
		StandIn.rule("teaminfo", "{}", "{status:0,datas:{teamid:'T2',teamname:'虎队',member:[{uid:'9',iscaptain:'1'},{uid:'7',iscaptain:'0'}]}}");
		StandIn.rule("quittheteam", "{uid:'7',teamid:'T2'}", "{status:0}");
		Teaminfo_My_Activity member = start(Teaminfo_My_Activity.class, intent(Teaminfo_My_Activity.class));
		rows(member, R.id.igameimage, 2);
		assertEquals(View.GONE, member.findViewById(R.id.addfight).getVisibility());
		member.findViewById(R.id.fighterpk).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.exit_rl).performClick();
		confirmOk(member, "确认要退出战队吗?");
		assertTrue(StandIn.until(member::isFinishing));
	}

	@Test
	public void createTeam() throws Exception {
		StandIn.login();
		// Main is built after AppManager is cleared; its tab host is checked at the end when join
		// switches tabs.
		AppManager.getAppManager().finishAllActivity();
		TabHost tabs = Robolectric.buildActivity(Main.class).setup().get().getTabHost();
		// validationinformation status '0' lets createfighter go on to Createteam_Activity, unlike
		// status '1' in the register test.
		StandIn.rule("validationinformation", "{}", "{status:0,datas:{status:'0'}}");
		None_fighter_register_Activity none = start(None_fighter_register_Activity.class, intent(None_fighter_register_Activity.class));
		none.findViewById(R.id.createfighter).performClick();
		Createteam_Activity c = start(Createteam_Activity.class, next(none, Createteam_Activity.class));
		// 选网吧：按名字搜，点第一行，结果带回建队页
		c.findViewById(R.id.barname_rl).performClick();
		// The bar picker is started for result; the same Intent later carries Searchbar_Activity's
		// result back.
		ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
		StandIn.rule("FindBarByname", "{SearchName:'网鱼'}", "{status:0,datas:[{barid:'B3',barname:'网鱼网咖',barx:'104.06',bary:'30.57',baraddr:'春熙路',barlogoname:''}]}");
		Searchbar_Activity s = start(Searchbar_Activity.class, pick.intent);
		((TextView) s.findViewById(R.id.txt_content)).setText("网鱼");
		s.findViewById(R.id.img_search).performClick();
		// Clicking the only result row sets the picker's result to that bar, which receiveResult
		// then hands to the create screen.
		rows(s, R.id.mlistview, 1).getChildAt(0).performClick();
		shadowOf(c).receiveResult(pick.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals("网鱼网咖", text(c, R.id.barname));
		// 建队，成功后到分享页，再看战队
		((TextView) c.findViewById(R.id.teamname)).setText("龙队");
		// 没选游戏: imagename 为空, 不是提示字
		StandIn.rule("createteam", "{teamname:'龙队',imagename:'',barid:'B3',barname:'网鱼网咖'}", "{status:0,datas:{teamid:'T1'}}");
		// createteam carries barid B3 and the bar name from the picked row, then opens
		// Team_Join_Activity.
		c.findViewById(R.id.confirm).performClick();
		Team_Join_Activity join = start(Team_Join_Activity.class, next(c, Team_Join_Activity.class));
		assertEquals("恭喜，创建战队成功", text(join, R.id.enter_tv));
		join.findViewById(R.id.share_friend).performClick();
		// WXAPIFactory.lastReq holds the last request sent through the WeChat API; share_friend
		// sends a webpage message.
		assertEquals("http://www.2ccc.com", ((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.mediaObject).webpageUrl);
		join.findViewById(R.id.share_friend_q).performClick();
		// The second share button differs from the first by sending scene 1.
		assertEquals(1, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
		join.findViewById(R.id.fighterdetials).performClick();
		// The rule is added after the click but before the start, since Teaminfo_Activity asks for
		// teaminfo only when it starts.
		StandIn.rule("teaminfo", "{}", "{status:0,datas:" + TEAM + "}");
		Teaminfo_Activity info = start(Teaminfo_Activity.class, next(join, Teaminfo_Activity.class));
		rows(info, R.id.igameimage, 2);
		assertEquals("龙队", text(info, R.id.teamname));
		// 加入战队：切到 Main 的“发现”标签
		none.findViewById(R.id.joinfighter).performClick();
		// joinfighter on the earlier screen switches Main's tab host to index 1.
		assertEquals(1, tabs.getCurrentTab());
	}

	@Test
	public void otherTeamJoinAndChallenge() throws Exception {
		StandIn.login();
		// teaminfo is matched on teamid T9, taken from the json extra.
		StandIn.rule("teaminfo", "{teamid:'T9'}", "{status:0,datas:{teamid:'T9',teamname:'虎队',member:[{uid:'9',nick:'老虎',iscaptain:'1'}]}}");
		Teaminfo_Near_Activity t = start(Teaminfo_Near_Activity.class, intent(Teaminfo_Near_Activity.class).putExtra("json", "{\"teamid\":\"T9\",\"teamname\":\"虎队\"}"));
		rows(t, R.id.igameimage, 1);
		assertEquals("虎队", text(t, R.id.teamname));
		t.findViewById(R.id.fighterpk).performClick();
		// fighterpk opens the challenge screen carrying team T9.
		assertEquals("T9", new JSONObject(next(t, game_pk_fighter_Activity.class).getStringExtra("json")).getString("teamid"));
		StandIn.rule("jointeam", "{teamid:'T9'}", "{status:0}");
		// addfight sends jointeam for T9 and then opens Team_Join_Activity.
		t.findViewById(R.id.addfight).performClick();
		next(t, Team_Join_Activity.class);
	}

	@Test
	public void competition() throws Exception {
		StandIn.login();
		String event = "{\"id\":\"E1\",\"type\":\"corps\",\"name\":\"城市杯\"}";
		// istatus 2 on a corps event makes the screen show 点击报名 and 查看参赛战队.
		StandIn.rule("vieweventdetails", "{id:'E1'}", "{status:0,datas:{collection:'1',type:'corps',istatus:2,title:'城市杯',igamename:'英雄联盟',begdt:'12-01',enddt:'12-20',url:''}}");
		Activity coll = Robolectric.buildActivity(Activity.class).setup().get();
		// NewInstance starts the details screen from coll for result with request code 115; its
		// Intent is read from coll's shadow.
		Hotmvcompetitiondetails_Activity.NewInstance(coll, event, 115);
		Hotmvcompetitiondetails_Activity d = start(Hotmvcompetitiondetails_Activity.class, shadowOf(coll).getNextStartedActivityForResult().intent);
		assertTrue(StandIn.until(() -> "点击报名".equals(text(d, R.id.btnregister))));
		assertEquals("城市杯", text(d, R.id.title));
		assertEquals("查看参赛战队", text(d, R.id.lookmember));
		// 报名：回复 status 1 时去报名页
		StandIn.rule("registration", "{type:'corps',id:'E1',name:'城市杯'}", "{status:0,datas:{status:'1'}}");
		d.findViewById(R.id.btnregister).performClick();
		next(d, Hotmvcompetition_register_Activity.class);
		// 参赛战队，点一行看那支战队
		StandIn.rule("competingteams", "{matchid:'E1'}", "{status:0,datas:[{teamid:'T9',teamname:'虎队',number:'3',mostpeople:'7'}]}");
		d.findViewById(R.id.lookmember).performClick();
		Competingteams_Activity teams = start(Competingteams_Activity.class, next(d, Competingteams_Activity.class));
		// Clicking the only team row opens Teaminfo_Near_Activity with that team's json.
		rows(teams, R.id.item, 1).getChildAt(0).performClick();
		assertEquals("T9", new JSONObject(next(teams, Teaminfo_Near_Activity.class).getStringExtra("json")).getString("teamid"));
		// 评论：看，再发一条
		StandIn.rule("seematchcomment", "{type:'1',id:'E1',page:'1'}", "{status:0,datas:[{id:'C1',nick:'阿飞',content:'加油',ipraise:'0'}]}");
		// seematchcomment is matched on type '1', id E1 and page '1'.
		d.findViewById(R.id.btncomment).performClick();
		Seematchcomment_Activity see = start(Seematchcomment_Activity.class, next(d, Seematchcomment_Activity.class));
		rows(see, R.id.mlistview, 1);
		see.findViewById(R.id.commit).performClick();
		// Publish is started for result by the comment list, and its RESULT_OK is checked below.
		Publishcommen_Activity pub = start(Publishcommen_Activity.class, shadowOf(see).getNextStartedActivityForResult().intent);
		((TextView) pub.findViewById(R.id.content)).setText("必胜");
		StandIn.rule("publishcommen", "{fid:'E1',type:'1',content:'必胜'}", "{status:0}");
		pub.findViewById(R.id.submit).performClick();
		assertTrue(StandIn.until(pub::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(pub).getResultCode());
	}

	// 个人赛：参赛人员、收藏、分享、取消报名（确认框发 canceregistration，成功后重新载入）
	@Test
	public void personalEventCollectShareCancel() throws Exception {
		StandIn.login();
		// 奖励说明里的图片，放行后才下载完
		CountDownLatch release = new CountDownLatch(1);
		// Port 0 lets the system pick a free loopback port, which is read back to build the img
		// source.
		HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		images.createContext("/", x -> {
			try {
				// An interrupt only ends the wait early; the image is still sent.
				release.await();
			} catch (InterruptedException e) {
			}
			// Reads the PNG from a path relative to the working directory.
			byte[] png = Files.readAllBytes(Paths.get("stubs/data/banner/banner1.png"));
			x.sendResponseHeaders(200, png.length);
			x.getResponseBody().write(png);
			x.close();
		});
		images.start();
		// The reward HTML holds one img that points at the local server.
		String reward = "<img src=\"http://127.0.0.1:" + images.getAddress().getPort() + "/r.png\">";
		StandIn.rule("vieweventdetails", "{id:'E2'}", "{status:0,datas:{collection:'1',type:'personal',istatus:4,title:'个人赛',reward:'" + reward + "'}}");
		Hotmvcompetitiondetails_Activity d = start(Hotmvcompetitiondetails_Activity.class,
				intent(Hotmvcompetitiondetails_Activity.class).putExtra("json", "{\"id\":\"E2\",\"type\":\"personal\",\"name\":\"个人赛\"}"));
		// istatus 4 on a personal event makes the button read 取消报名.
		assertTrue(StandIn.until(() -> "取消报名".equals(text(d, R.id.btnregister))));
		// 图片到了，说明文字重画
		TextView detail = (TextView) d.findViewById(R.id.detail);
		// Clears the flag after the first drawing, so only a redraw caused by the image can set it
		// again.
		shadowOf(detail).clearWasInvalidated();
		release.countDown();
		assertTrue(StandIn.until(() -> shadowOf(detail).wasInvalidated()));
		// stop(0) shuts the server down without waiting for open exchanges.
		images.stop(0);
		assertEquals("查看参赛人员", text(d, R.id.lookmember));
		StandIn.rule("participants", "{matchid:'E2'}", "{status:0,datas:[{uid:'8',username:'afei',nick:'阿飞',sex:'0',ilogo:'',hobby:[]}]}");
		d.findViewById(R.id.lookmember).performClick();
		Participants_Activity p = start(Participants_Activity.class, next(d, Participants_Activity.class));
		assertEquals("阿飞", ((TextView) rows(p, R.id.hobby, 1).getChildAt(0).findViewById(R.id.username)).getText().toString());

		// collectionevents replies status '0'; after it the collect button uses the my_collected
		// drawable.
		StandIn.rule("collectionevents", "{id:'E2',type:'1'}", "{status:0,datas:{status:'0'}}");
		View collect = d.findViewById(R.id.my_collect);
		collect.performClick();
		assertTrue(StandIn.until(() -> shadowOf(collect.getBackground()).getCreatedFromResId() == R.drawable.my_collected));
		d.findViewById(R.id.share).performClick();
		// share shows a popup window rather than starting a screen.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		// canceregistration carries id E2 and type personal, sent from the confirm dialog.
		StandIn.rule("canceregistration", "{id:'E2',type:'personal'}", "{status:0}");
		d.findViewById(R.id.btnregister).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(d).getNextStartedActivityForResult();
		Confirm_Dialog_Register c = start(Confirm_Dialog_Register.class, sent.intent);
		c.findViewById(R.id.btn_ok).performClick();
		assertTrue(StandIn.until(c::isFinishing));
		// Rules are replaced before the result is handed back, so the reload after cancel sees
		// istatus 2 and the button returns to 点击报名.
		StandIn.rules();
		StandIn.rule("vieweventdetails", "{id:'E2'}", "{status:0,datas:{collection:'0',type:'personal',istatus:2,title:'个人赛'}}");
		shadowOf(d).receiveResult(sent.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertTrue(StandIn.until(() -> "点击报名".equals(text(d, R.id.btnregister))));
	}

	// 团队赛报名页：资料未完善时不能建队（只提示）；随机加入后到加入页，不显示“创建成功”
	@Test
	public void teamEventRegisterNeedsProfileAndJoinsRandomly() throws Exception {
		StandIn.login();
		// validationinformation status '1' means the profile check fails, so create only shows a
		// toast.
		StandIn.rule("validationinformation", "{}", "{status:0,datas:{status:'1'}}");
		StandIn.rule("randomjoin", "{id:'E1'}", "{status:0,datas:{teamid:'T5'}}");
		Hotmvcompetition_register_Activity r = start(Hotmvcompetition_register_Activity.class,
				intent(Hotmvcompetition_register_Activity.class).putExtra("json", "{\"id\":\"E1\",\"type\":\"corps\"}"));
		View create = r.findViewById(R.id.createfighter);
		// Clicks create until a toast appears, since clicks before the validation reply may do
		// nothing.
		assertTrue(StandIn.until(() -> { create.performClick(); return ShadowToast.shownToastCount() > 0; }));
		// Clears Intents the earlier clicks may have recorded, so the check below sees only the
		// last click.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		create.performClick();
		assertEquals(null, shadowOf(r).getNextStartedActivity());
		// The toast uses a custom view; its message is read from the tvtexttoast TextView.
		assertEquals("要先完善个人资料才能加入战队喔！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvtexttoast)).getText().toString());
		r.findViewById(R.id.joinfighter).performClick();
		Intent in = next(r, Team_Join_Activity.class);
		// The in extra set to 'in' marks a join, which keeps the creation success text off the
		// join page.
		assertEquals("in", in.getStringExtra("in"));
		assertTrue(!"恭喜，创建战队成功".equals(text(start(Team_Join_Activity.class, in), R.id.enter_tv)));
	}

	// 没有入口的已声明页面：各自的 Intent 打开，显示代码读到的数据
	@Test
	public void declaredScreensOpen() throws Exception {
		StandIn.login();
		// These two screens only need to open from bare Intents.
		start(Template_Simple_Activity.class, intent(Template_Simple_Activity.class));
		start(Ac_Details_activity_Activity.class, intent(Ac_Details_activity_Activity.class));
		Game_Pk_Person_Set_Activity set = start(Game_Pk_Person_Set_Activity.class, intent(Game_Pk_Person_Set_Activity.class));
		set.findViewById(R.id.rl_one).performClick();
		// rl_one on the person settings screen opens the profile editor by class name.
		assertEquals("com.drarolix.ui.User_account_edit_Activity", shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		Administrationteam_Activity adm = start(Administrationteam_Activity.class, intent(Administrationteam_Activity.class));
		// With no extras, Administrationteam_Activity shows R0404 in introduction.
		assertEquals("R0404", text(adm, R.id.introduction));
		Game_Pk_Persion_Info_Activity info = start(Game_Pk_Persion_Info_Activity.class, intent(Game_Pk_Persion_Info_Activity.class));
		assertEquals("龙玩家", text(info, R.id.pick_name));
		// 拍的头像存入本地用户资料
		info.findViewById(R.id.photo_picture).performClick();
		// Result code 1 with a bitmap in data is handed back for the capture Intent; the picture
		// then appears as local user data with id 1.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), 1, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertNotNull(new User_dataDAO(info).User_datafind(1));
		// OpenWeb shows the caption extra in its title view.
		OpenWeb web = start(OpenWeb.class, intent(OpenWeb.class).putExtra("url", "http://127.0.0.1/e.htm").putExtra("caption", "赛事详情"));
		assertEquals("赛事详情", text(web, R.id.txt_caption));
	}
}
