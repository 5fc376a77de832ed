package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.param.dao.MessageitemDAO;
import com.drarolix.ui.MessageDetailsActivity;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Game_Pk_Details_Activity;
import com.drarolix.ui.game.Game_Pk_Message_Record_Activity;
import com.drarolix.ui.game.Game_Pk_My_Help_Activity;
import com.drarolix.ui.game.Game_Pk_Pinlun_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 消息、好友与 PK：消息列表、聊天记录、搜索、资料、约战、应战、战绩、评论 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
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

	// 点击列表的第 pos 行，返回它启动的 Intent
	private static Intent click(Activity a, ListView list, int pos) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(pos), pos, pos);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void j46_messageHistoryAndDetails() throws Exception {
		StandIn.rule("getUsersNewsList", "{}", "{status:0,datas:[{Id:9,Uid:7,MesType:'sys',Title:'系统维护',MesContent:'今晚停机',InsertDt:'2026-12-01',Istate:'0'},"
				+ "{Id:3,Uid:7,MesType:'sys',Title:'欢迎',MesContent:'欢迎加入',InsertDt:'2026-11-30',Istate:'0'}]}");
		StandIn.rule("setUsersNewsRead", "{Mid:'9'}", "{status:0}");
		Game_Pk_Message_Record_Activity a = start(Game_Pk_Message_Record_Activity.class, intent(Game_Pk_Message_Record_Activity.class));
		ListView list = (ListView) a.findViewById(R.id.app_listView);
		assertTrue(StandIn.until(() -> list.getAdapter().getCount() == 2));
		// 本地表按 id 排序；打开一条即在库中标为已读
		Intent next = click(a, list, 1);
		assertEquals("1", new MessageitemDAO(a).Messageitemfind(9).getIstate());
		MessageDetailsActivity d = start(MessageDetailsActivity.class, next);
		assertEquals("系统维护", text(d, R.id.title));
		assertEquals("今晚停机", text(d, R.id.mescontent));
		assertEquals("2026-12-01", text(d, R.id.insertDt));
	}

	@Test
	public void j52_myCommentsPkDetailsLikeAndComment() throws Exception {
		StandIn.rule("viewMyDiscuss", "{}", "{status:0,datas:[{nick:'小龙',recodedt:'2026-12-01',contents:'打得好',ilogo:'',fid:'F1',game:'英雄联盟',"
				+ "declaration:'来战',messagenum:'1',praisnum:'2',fightdt:'2026-12-02 20:00',images:[],"
				+ "initiateuser:{username:'小龙',sex:'1',ilogo:''},challengeuser:{username:'阿飞',sex:'0',ilogo:''}}]}");
		StandIn.rule("getOnlookersFight", "{fid:'F1'}", "{status:0,messagenum:'1',datas:[{mid:'M1',nick:'路人',insertDt:'12-02',content:'加油',ipraise:'0',userlogo:''}]}");
		StandIn.rule("messageFight", "{fid:'F1',content:'好局'}", "{status:0}");
		StandIn.rule("ipraiseFight", "{fid:'F1',mtype:'1'}", "{status:0,datas:{messagenum:'2',praisnum:'3'}}");
		Game_Pk_Pinlun_Activity p = start(Game_Pk_Pinlun_Activity.class, intent(Game_Pk_Pinlun_Activity.class));
		ListView mine = (ListView) p.findViewById(R.id.listviews);
		assertTrue(StandIn.until(() -> mine.getAdapter() != null));
		shadowOf(mine).populateItems();
		assertEquals("打得好", ((TextView) mine.getChildAt(0).findViewById(R.id.session_text)).getText().toString());
		mine.getChildAt(0).findViewById(R.id.rl_item_details).performClick();
		Game_Pk_Details_Activity d = start(Game_Pk_Details_Activity.class, shadowOf(p).getNextStartedActivity());
		assertEquals("阿飞", text(d, R.id.pick_name1));
		ListView comments = (ListView) d.findViewById(R.id.app_listView);
		assertTrue(StandIn.until(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1));
		// 发表评论后输入框清空；点赞后显示回复的人数
		EditText input = (EditText) d.findViewById(R.id.input_edt);
		input.setText("好局");
		d.findViewById(R.id.input_submit).performClick();
		assertTrue(StandIn.until(() -> input.getText().length() == 0));
		d.findViewById(R.id.image_iv).performClick();
		assertTrue(StandIn.until(() -> text(d, R.id.person_num).equals("3人")));
		assertEquals("2条", text(d, R.id.message_num));
	}

	@Test
	public void j53_pkHelp() throws Exception {
		Game_Pk_Pinlun_Activity p = start(Game_Pk_Pinlun_Activity.class, intent(Game_Pk_Pinlun_Activity.class));
		p.findViewById(R.id.img_help).performClick();
		Intent next = shadowOf(p).getNextStartedActivity();
		assertEquals(Game_Pk_My_Help_Activity.class.getName(), next.getComponent().getClassName());
		Game_Pk_My_Help_Activity h = start(Game_Pk_My_Help_Activity.class, next);
		h.findViewById(R.id.img_back_page).performClick();
		assertTrue(h.isFinishing());
	}
}
