package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.param.dao.MessageitemDAO;
import com.drarolix.ui.MessageDetailsActivity;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Game_Pk_Message_Record_Activity;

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
}
