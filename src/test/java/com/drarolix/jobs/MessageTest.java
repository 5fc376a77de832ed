/*
 * Robolectric tests for messages, friends and PK flows. Most tests start from messagesTab, which
 * logs in, builds Main, starts the message tab's Message_content from its tab spec intent and
 * waits for three rows. friendList and profileOfFriend build on it to reach the friend list and a
 * friend's profile. Each test registers a command's reply with StandIn.rule before the click or
 * start that sends it, then follows started intents with getNextStartedActivity and start. Local
 * storage is checked through Message_cotentDAO and MessageitemDAO.
 */
package com.drarolix.jobs;

import static com.drarolix.StandIn.intent;
import static com.drarolix.StandIn.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.param.dao.Message_cotentDAO;
import com.drarolix.param.dao.MessageitemDAO;
import com.drarolix.ui.Bar_Details_Activity;
import com.drarolix.ui.MessageDetailsActivity;
import com.drarolix.ui.Message_content;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Friend_Serach_Activity;
import com.drarolix.ui.game.Game_Pk_Accept_Message_Activity;
import com.drarolix.ui.game.Game_Pk_Add_friend_Activity;
import com.drarolix.ui.game.Game_Pk_Details_Activity;
import com.drarolix.ui.game.Game_Pk_MessageDetailsActivity;
import com.drarolix.ui.game.Game_Pk_Message_Record_Activity;
import com.drarolix.ui.game.Game_Pk_My_Help_Activity;
import com.drarolix.ui.game.Game_Pk_Persion_Details_Info_Activity;
import com.drarolix.ui.game.Game_Pk_Pinlun_Activity;
import com.drarolix.ui.game.Game_Pk_Times_Activity;
import com.drarolix.ui.game.Game_Pked_Activity;
import com.drarolix.ui.game.Game_Pking_Activity;
import com.drarolix.ui.game.Game_Pking_Result_Activity;
import com.drarolix.ui.game.Teaminfo_Near_Activity;
import com.drarolix.ui.game_pk_begin_Activity;
import com.drarolix.ui.game_pk_fighter_Activity;
import com.drarolix.ui.module.main.Main;
import com.drarolix.util.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 消息、好友与 PK：消息列表、聊天记录、搜索、资料、约战、应战、战绩、评论 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	@Before
	public void setUp() throws Exception {
		StandIn.rules();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// 消息标签：登录后由 Main 建立标签页，切换到它时（tabChange）载入消息，等到列表有本人的 3 行
	private static Message_content messagesTab() throws Exception {
		StandIn.login();
		// The reply has three messages for Uid 7 and one, Id 23, for Uid 9. Only the three are
		// expected in the tab, which marks 7 as the logged-in user's uid.
		StandIn.rule("getUsersNewsList", "{}", "{status:0,datas:[{Id:21,Uid:'7',MesType:'sys',Title:'系统通知',MesContent:'今晚维护 LOL',InsertDt:'12-01',Istate:'0',Ilogo:''},"
				+ "{Id:22,Uid:'7',MesType:'initiatepk',Title:'约战',MesContent:'阿飞向你发起PK',InsertDt:'12-02',Istate:'0',Ilogo:'',"
				+ "InitiatePk:{cid:'C5',snick:'阿飞',cnick:'龙玩家',silogo:'',cilogo:'',fightdt:'2026-12-03 20:00',fightaddr:'成都',declaration:'来战',igamelogo:'',istone:'100'}},"
				+ "{Id:20,Uid:'7',MesType:'friend',Title:'好友请求',MesContent:'小虎想加你为好友',InsertDt:'11-30',Istate:'0',Ilogo:'',Remark:'R1'},"
				+ "{Id:23,Uid:'9',MesType:'sys',Title:'别人的',MesContent:'',InsertDt:'',Istate:'0',Ilogo:''}]}");
		StandIn.rule("setUsersNewsRead", "{Mid:'23'}", "{status:0}");
		AppManager.getAppManager().finishAllActivity();
		TabHost tabs = Robolectric.buildActivity(Main.class).setup().get().getTabHost();
		// The spec tagged tabname2 holds the intent for Message_content; starting it directly
		// hands the test that tab's activity.
		Message_content m = start(Message_content.class, shadowOf(shadowOf(tabs).getSpecByTag("tabname2")).getContentAsIntent());
		tabs.setCurrentTab(2);
		ListView list = (ListView) m.findViewById(R.id.listView_message);
		// The three rows are Ids 20, 21 and 22 of Uid 7.
		assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		// populateItems lays out the rows so that getChildAt can return them for clicks.
		shadowOf(list).populateItems();
		return m;
	}

	// 好友：myFriendList 的原始回复存入 cash_data 再列出
	private static ListView friendList(Message_content m) throws Exception {
		// One friend, uid 8, which is the uid later used for the profile and PK requests.
		StandIn.rule("myFriendList", "{}", "{status:0,datas:[{uid:'8',nick:'阿飞',sex:'1',ilogo:''}]}");
		// person_btn brings up the friend list, which loads myFriendList.
		m.findViewById(R.id.person_btn).performClick();
		ListView friends = (ListView) m.findViewById(R.id.app_listView);
		assertTrue(StandIn.until(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1));
		shadowOf(friends).populateItems();
		return friends;
	}

	// 点击列表的第 pos 行，返回它启动的 Intent
	private static Intent click(Activity a, ListView list, int pos) {
		shadowOf(list).populateItems();
		// pos serves as both position and id; the layout pass above is what gives getChildAt(pos)
		// a view.
		list.performItemClick(list.getChildAt(pos), pos, pos);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void messagesDeleteAndFriends() throws Exception {
		Message_content m = messagesTab();
		ListView list = (ListView) m.findViewById(R.id.listView_message);
		// 只列出本人的消息，新的在前；好友请求可在行内接受
		assertEquals("约战", ((TextView) list.getChildAt(0).findViewById(R.id.pick_name)).getText().toString());
		// Accepting row 2 sends its Remark R1 as id, its position 2, and its message Id 20 as mid.
		StandIn.rule("replyMyFriend", "{id:'R1',isAccept:'1',pos:'2',mid:'20'}", "{status:0,datas:{id:25,pos:2}}");
		TextView accept = (TextView) list.getChildAt(2).findViewById(R.id.btn1);
		accept.performClick();
		// The rows are laid out again on each poll so that the button's new label is read.
		assertTrue(StandIn.until(() -> { shadowOf(list).populateItems(); return accept.getText().toString().equals("已接受"); }));
		// 删除只删本地
		list.getChildAt(0).findViewById(R.id.delete_action).performClick();
		// Deleting row 0 leaves two rows in the adapter, while the message_content table still
		// returns four entries.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(4, Message_cotentDAO.getMessage_cotentDAO(m).Message_cotentQueryJson("select * from message_content").length());

		ListView friends = friendList(m);
		assertEquals("阿飞", ((TextView) friends.getChildAt(0).findViewById(R.id.pick_name)).getText().toString());
	}

	@Test
	public void messageHistoryAndDetails() throws Exception {
		Message_content m = messagesTab();
		// Row 1 is the system notice, Id 21, which opens its detail screen.
		Game_Pk_MessageDetailsActivity md = start(Game_Pk_MessageDetailsActivity.class, click(m, (ListView) m.findViewById(R.id.listView_message), 1));
		assertEquals("今晚维护 LOL", text(md, R.id.mescontent));

		// 聊天记录：同一命令的回复存入本地 MessageItem 表，按 id 排序，含别人的消息
		Game_Pk_Message_Record_Activity a = start(Game_Pk_Message_Record_Activity.class, intent(Game_Pk_Message_Record_Activity.class));
		ListView list = (ListView) a.findViewById(R.id.app_listView);
		// The record list also holds Id 23 of Uid 9 and is ordered by id as 20, 21, 22, 23, so row
		// 1 is Id 21.
		assertTrue(StandIn.until(() -> list.getAdapter().getCount() == 4));
		// 打开一条即在库中标为已读
		MessageDetailsActivity d = start(MessageDetailsActivity.class, click(a, list, 1));
		// Id 21 arrived with Istate 0 and reads 1 after it has been opened.
		assertEquals("1", new MessageitemDAO(a).Messageitemfind(21).getIstate());
		assertEquals("系统通知", text(d, R.id.title));
		assertEquals("今晚维护 LOL", text(d, R.id.mescontent));
	}

	@Test
	public void myCommentsPkDetailsLikeAndComment() throws Exception {
		// One comment of mine on fight F1, carrying the fight's players, declaration and counts.
		StandIn.rule("viewMyDiscuss", "{}", "{status:0,datas:[{nick:'小龙',recodedt:'2026-12-01',contents:'打得好',ilogo:'',fid:'F1',game:'英雄联盟',"
				+ "declaration:'来战',messagenum:'1',praisnum:'2',fightdt:'2026-12-02 20:00',images:[],"
				+ "initiateuser:{username:'小龙',sex:'1',ilogo:''},challengeuser:{username:'阿飞',sex:'0',ilogo:''}}]}");
		StandIn.rule("getOnlookersFight", "{fid:'F1'}", "{status:0,messagenum:'1',datas:[{mid:'M1',nick:'路人',insertDt:'12-02',content:'加油',ipraise:'0',userlogo:''}]}");
		StandIn.rule("messageFight", "{fid:'F1',content:'好局'}", "{status:0}");
		// The like reply carries messagenum 2 and praisnum 3, which the details screen shows as 2条
		// and 3人.
		StandIn.rule("ipraiseFight", "{fid:'F1',mtype:'1'}", "{status:0,datas:{messagenum:'2',praisnum:'3'}}");
		Game_Pk_Pinlun_Activity p = start(Game_Pk_Pinlun_Activity.class, intent(Game_Pk_Pinlun_Activity.class));
		ListView mine = (ListView) p.findViewById(R.id.listviews);
		assertTrue(StandIn.until(() -> mine.getAdapter() != null));
		shadowOf(mine).populateItems();
		assertEquals("打得好", ((TextView) mine.getChildAt(0).findViewById(R.id.session_text)).getText().toString());
		// rl_item_details opens the fight's details, where the challenger fills pick_name1.
		mine.getChildAt(0).findViewById(R.id.rl_item_details).performClick();
		Game_Pk_Details_Activity d = start(Game_Pk_Details_Activity.class, shadowOf(p).getNextStartedActivity());
		assertEquals("阿飞", text(d, R.id.pick_name1));
		ListView comments = (ListView) d.findViewById(R.id.app_listView);
		assertTrue(StandIn.until(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1));
		// 发表评论后输入框清空；点赞后显示回复的人数
		EditText input = (EditText) d.findViewById(R.id.input_edt);
		input.setText("好局");
		// messageFight is listed for F1 and the typed text; a successful send empties the input.
		d.findViewById(R.id.input_submit).performClick();
		assertTrue(StandIn.until(() -> input.getText().length() == 0));
		// The like icon sends ipraiseFight for F1 with mtype 1.
		d.findViewById(R.id.image_iv).performClick();
		assertTrue(StandIn.until(() -> text(d, R.id.person_num).equals("3人")));
		assertEquals("2条", text(d, R.id.message_num));
	}

	@Test
	public void pkHelp() throws Exception {
		Game_Pk_Pinlun_Activity p = start(Game_Pk_Pinlun_Activity.class, intent(Game_Pk_Pinlun_Activity.class));
		p.findViewById(R.id.img_help).performClick();
		Intent next = shadowOf(p).getNextStartedActivity();
		assertEquals(Game_Pk_My_Help_Activity.class.getName(), next.getComponent().getClassName());
		Game_Pk_My_Help_Activity h = start(Game_Pk_My_Help_Activity.class, next);
		h.findViewById(R.id.img_back_page).performClick();
		assertTrue(h.isFinishing());
	}

	@Test
	public void profileAndFriendRequest() throws Exception {
		Game_Pk_Persion_Details_Info_Activity p = profileOfFriend();
		// The nick arrives from getFavGameInfo, so the test waits for it.
		assertTrue(StandIn.until(() -> text(p, R.id.pick_name).equals("阿飞")));
		StandIn.rule("addMyFriend", "{fuid:'8',content:'一起开黑'}", "{status:0}");
		// btn_addfrind opens the request form; its send button posts fuid 8 with the typed note
		// and finishes on success.
		p.findViewById(R.id.btn_addfrind).performClick();
		Game_Pk_Add_friend_Activity f = start(Game_Pk_Add_friend_Activity.class, shadowOf(p).getNextStartedActivity());
		assertEquals("阿飞", text(f, R.id.pick_name));
		((EditText) f.findViewById(R.id.content_tv)).setText("一起开黑");
		f.findViewById(R.id.btn_addfriend).performClick();
		assertTrue(StandIn.until(() -> f.isFinishing()));
		// 他的战绩：按他的 uid 取
		StandIn.rule("viewPKtimeLine", "{uid:'8'}", "{status:0,datas:{pk:[{fid:'F1'}],pking:[]}}");
		// The timeline button asks viewPKtimeLine for the profile's uid 8; one finished fight
		// gives 共1局.
		p.findViewById(R.id.timeline).performClick();
		Game_Pk_Times_Activity t = start(Game_Pk_Times_Activity.class, shadowOf(p).getNextStartedActivity());
		assertTrue(StandIn.until(() -> text(t, R.id.tv_sumnum).equals("共1局")));
	}

	// 好友列表里点头像打开资料页（getFavGameInfo 按 guid 取资料）
	private Game_Pk_Persion_Details_Info_Activity profileOfFriend() throws Exception {
		Message_content m = messagesTab();
		// The profile reply is listed for guid 8, the uid of the only friend.
		StandIn.rule("getFavGameInfo", "{guid:'8'}", "{status:0,datas:{nick:'阿飞',userlogo:'',syslevel:'3',sex:'male',istone:'50',city:'成都',teamname:'',teamid:'',gamesinfo:[]}}");
		ListView friends = friendList(m);
		// The friend row's photo_picture, rather than the row itself, opens the profile screen.
		friends.getChildAt(0).findViewById(R.id.photo_picture).performClick();
		return start(Game_Pk_Persion_Details_Info_Activity.class, shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void challengeAPlayer() throws Exception {
		Game_Pk_Persion_Details_Info_Activity p = profileOfFriend();
		// getCommonGame pairs the friend as suid 8 with the user as cuid 7 and returns two games
		// for the gallery.
		StandIn.rule("getCommonGame", "{suid:'8',cuid:'7'}", "{status:0,datas:[{igame:'LOL',igamelogo:''},{igame:'DOTA',igamelogo:''}]}");
		p.findViewById(R.id.btn_pk).performClick();
		game_pk_begin_Activity b = start(game_pk_begin_Activity.class, shadowOf(p).getNextStartedActivity());
		assertEquals("阿飞", text(b, R.id.pick_name1));
		android.widget.LinearLayout games = (android.widget.LinearLayout) b.findViewById(R.id.id_gallery);
		assertTrue(StandIn.until(() -> games.getChildCount() == 2));
		// Child 1 is DOTA, the game that initiateFight is listed for.
		games.getChildAt(1).performClick();
		// The rule expects istone 110 after btn_hundred, while the team challenge below, with no
		// amount button pressed, expects 10.
		b.findViewById(R.id.btn_hundred).performClick();
		((EditText) b.findViewById(R.id.edt_text)).setText("来战");
		StandIn.rule("initiateFight", "{suid:'8',iGame:'DOTA',istone:'110',contents:'来战'}", "{status:0}");
		b.findViewById(R.id.btn_begin).performClick();
		assertTrue(StandIn.until(() -> b.isFinishing()));

		// 约战队：搜索结果的战队页（json 带 teamid）→ 约战；本队与本队的游戏由 teaminfo 取得
		StandIn.rule("teaminfo", "{teamid:'T1'}", "{status:0,datas:{teamid:'T1',teamname:'阿飞战队',teamlogo:''}}");
		// teaminfo with teamid T1 returns the opposing team. teaminfo with no teamid returns the
		// user's own team T7 and its game LOL, which the team challenge sends as iGame.
		StandIn.rule("teaminfo", "{}", "{status:0,datas:{teamid:'T7',teamname:'龙之队',teamlogo:'',igame:'LOL',igamelogo:''}}");
		StandIn.rule("initiateFight", "{suid:'T1',iGame:'LOL',istone:'10',type:'corps'}", "{status:0}");
		// The json extra has the shape of a corps search result, with uid and teamid both T1.
		Intent team = intent(Teaminfo_Near_Activity.class).putExtra("json", "{\"uid\":\"T1\",\"teamid\":\"T1\",\"type\":\"corps\"}");
		Teaminfo_Near_Activity n = start(Teaminfo_Near_Activity.class, team);
		assertTrue(StandIn.until(() -> text(n, R.id.teamname).equals("阿飞战队")));
		n.findViewById(R.id.fighterpk).performClick();
		game_pk_fighter_Activity g = start(game_pk_fighter_Activity.class, shadowOf(n).getNextStartedActivity());
		// The user's own team fills pick_name and the opposing team fills pick_name1.
		assertTrue(StandIn.until(() -> text(g, R.id.pick_name).equals("龙之队")));
		assertEquals("阿飞战队", text(g, R.id.pick_name1));
		// btn_begin posts initiateFight with suid T1, type corps and the own team's game.
		g.findViewById(R.id.btn_begin).performClick();
		assertTrue(StandIn.until(() -> g.isFinishing()));
	}

	@Test
	public void answerAChallenge() throws Exception {
		Message_content m = messagesTab();
		// Row 0 is the challenge, Id 22, whose InitiatePk carries cid C5 and a stake of 100
		// stones.
		Intent next = click(m, (ListView) m.findViewById(R.id.listView_message), 0);
		Game_Pk_Accept_Message_Activity a = start(Game_Pk_Accept_Message_Activity.class, next);
		assertEquals("阿飞", text(a, R.id.pick_name));
		assertEquals("100龙石", text(a, R.id.money));
		// Accepting sends cid C5, the message Id 22 as mid and isAccept 1, then finishes with
		// RESULT_OK.
		StandIn.rule("replyFight", "{cid:'C5',mid:'22',isAccept:'1'}", "{status:0}");
		a.findViewById(R.id.btnaccept).performClick();
		assertTrue(StandIn.until(() -> a.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// 没有宣言和头像的挑战，拒绝时也带上两个 id
		StandIn.rule("replyFight", "{cid:'C6',mid:'24',isAccept:'2'}", "{status:0}");
		// noaccept sends isAccept 2 with both ids taken from the bare json.
		Game_Pk_Accept_Message_Activity b = start(Game_Pk_Accept_Message_Activity.class,
				intent(Game_Pk_Accept_Message_Activity.class).putExtra("json", "{cid:'C6',mid:'24',snick:'小虎',istone:'50'}"));
		b.findViewById(R.id.noaccept).performClick();
		assertTrue(StandIn.until(() -> b.isFinishing()));
	}

	@Test
	public void pkRecordFollowAndReport() throws Exception {
		StandIn.login();
		String pk = "snick:'龙玩家',cnick:'阿飞',silogo:'',cilogo:'',ssex:'1',csex:'1',fightdt:'12-03 20:00',fightaddr:'成都',declaration:'来战',igamelogo:'',istone:'100'";
		// pk holds one finished fight, F8. pking holds the ongoing fight F9, whose suid 7 makes
		// the user the initiator. Only the pk list counts toward 共1局.
		StandIn.rule("viewPKtimeLine", "{}", "{status:0,datas:{pk:[{fid:'F8'," + pk + "}],pking:[{fid:'F9',suid:'7',cuid:'8',phone:'13800000000'," + pk + "}]}}");
		Game_Pk_Times_Activity t = start(Game_Pk_Times_Activity.class, intent(Game_Pk_Times_Activity.class));
		assertTrue(StandIn.until(() -> text(t, R.id.tv_sumnum).equals("共1局")));
		ListView done = (ListView) t.findViewById(R.id.listview);
		shadowOf(done).populateItems();
		// Row 0 of the finished list opens that fight, with the opponent in pick_name1.
		done.getChildAt(0).performClick();
		Game_Pked_Activity d = start(Game_Pked_Activity.class, shadowOf(t).getNextStartedActivity());
		assertEquals("阿飞", text(d, R.id.pick_name1));
		// 进行中的一局：本人是发起方，可去提交结果
		ListView ongoing = (ListView) t.findViewById(R.id.pking_listview);
		shadowOf(ongoing).populateItems();
		ongoing.getChildAt(0).performClick();
		Game_Pking_Activity g = start(Game_Pking_Activity.class, shadowOf(t).getNextStartedActivity());
		// The ongoing screen shows the phone number from the pking entry.
		assertEquals("13800000000", text(g, R.id.phone));
		g.findViewById(R.id.btn_begin).performClick();
		// These rules are registered after btn_begin's click but before the result screen starts,
		// because that screen is expected to load F9's one screenshot into its gallery.
		StandIn.rule("refreshpkimages", "{fid:'F9'}", "{status:0,datas:[{imgurl:''}]}");
		StandIn.rule("comparePKresult", "{fid:'F9',isWin:'1'}", "{status:0}");
		Game_Pking_Result_Activity r = start(Game_Pking_Result_Activity.class, shadowOf(g).getNextStartedActivity());
		android.widget.LinearLayout shots = (android.widget.LinearLayout) r.findViewById(R.id.id_gallery);
		assertTrue(StandIn.until(() -> shots.getChildCount() == 1));
		// btn_win picks a win, which comparePKresult receives as isWin 1, before btn_begin
		// submits.
		r.findViewById(R.id.btn_win).performClick();
		r.findViewById(R.id.btn_begin).performClick();
		assertTrue(StandIn.until(() -> r.isFinishing()));
	}

	@Test
	public void searchPlayersTeamsBars() throws Exception {
		Friend_Serach_Activity f = start(Friend_Serach_Activity.class, intent(Friend_Serach_Activity.class));
		ListView list = (ListView) f.findViewById(R.id.FavBar_listView);
		// The reply holds one result of each type: personal, corps and bar.
		StandIn.rule("searchFriend", "{nick:'阿'}", "{status:0,datas:[{uid:'8',nick:'阿飞',type:'personal',sex:'1',ilogo:''},"
				+ "{uid:'T1',nick:'阿飞战队',type:'corps',ilogo:''},{uid:'88',nick:'阿里网咖',type:'bar',ilogo:''}]}");
		((EditText) f.findViewById(R.id.txt_ret_password)).setText("阿");
		f.findViewById(R.id.img_search).performClick();
		assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		shadowOf(list).populateItems();
		// 玩家开资料页，战队开战队页（uid 作 teamid），网吧经 GetBarInf 开网吧页
		list.getChildAt(0).performClick();
		// Player rows open the profile screen at once.
		assertEquals(Game_Pk_Persion_Details_Info_Activity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
		list.getChildAt(1).performClick();
		// Corps rows pass their uid, T1, as teamid in the json extra.
		assertTrue(shadowOf(f).getNextStartedActivity().getStringExtra("json").contains("\"teamid\":\"T1\""));
		// Bar rows first request GetBarInf for uid 88, so the rule is registered before the click;
		// the bar page starts only once the reply arrives.
		StandIn.rule("GetBarInf", "{BarID:'88'}", "{status:0,datas:{barid:'88',barName:'阿里网咖',isFav:'0',banner:[]}}");
		list.getChildAt(2).performClick();
		assertTrue(StandIn.until(() -> shadowOf(f).peekNextStartedActivity() != null));
		assertEquals(Bar_Details_Activity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
	}
}
