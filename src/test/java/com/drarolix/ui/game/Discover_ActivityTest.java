/*
 * Drives Discover_Activity under Robolectric, hosted by the Main screen's second tab, and checks
 * that each row click starts the expected screen. Each screen is built from the started intent and
 * then destroyed. Server replies are registered with StandIn.rule before the clicks that fetch
 * them, and StandIn.until polls for asynchronous results. The same Discover instance is reused
 * throughout, so the order of the steps matters.
 */
package com.drarolix.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.adapter.Game_pk_near_ItemAdapter;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.App_down_list;
import com.drarolix.ui.R;
import com.drarolix.ui.module.main.Main;
import com.drarolix.util.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each Discover row opens its screen; nearby bars open App_down_list on its bar list, each time; its team and player tabs list what the server sends */
@RunWith(RobolectricTestRunner.class)
public class Discover_ActivityTest {

	/**
	 * The unchecked suppression covers the raw cast of a row's class to an Activity class, which
	 * buildActivity needs.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void eachRowOpensItsScreen() throws Exception {
		AppManager.getAppManager().finishAllActivity();
		StandIn.rules();
		StandIn.rule("FindBars", "{}", "{status:0,datas:[{barid:'88',barname:'星际网咖',baraddr:'天府大道1号',barlogoname:'',"
				+ "barx:'10406711',bary:'3057788'}]}");
		// 发现是 Main 的第二个标签
		TabHost tabs = Robolectric.buildActivity(Main.class).setup().get().getTabHost();
		// Discover is built from the intent stored in Main's tab spec tagged tabname1, so it
		// starts exactly as that tab would start it.
		Intent intent = shadowOf(shadowOf(tabs).getSpecByTag("tabname1")).getContentAsIntent();
		Discover_Activity discover = Robolectric.buildActivity(Discover_Activity.class, intent).setup().get();
		tabs.setCurrentTab(1);
		// Bar lookups depend on a known location, so the test waits for CommonValue.location
		// before clicking any row.
		assertTrue(StandIn.until(() -> CommonValue.location != null));

		// Row3 appears twice, so the second bar screen must load its own list after the first one
		// is destroyed.
		Object[][] rows = { { R.id.row1, Near_Player_Activity.class }, { R.id.row2, Near_fighter_Activity.class },
				{ R.id.row3, App_down_list.class }, { R.id.row3, App_down_list.class }, { R.id.row4, LoL_Hide_Search_Activity.class } };
		for (Object[] r : rows) {
			discover.findViewById((Integer) r[0]).performClick();
			Intent next = shadowOf(discover).getNextStartedActivity();
			assertEquals(((Class<?>) r[1]).getName(), next.getComponent().getClassName());
			ActivityController<? extends Activity> screen = Robolectric.buildActivity((Class<? extends Activity>) r[1], next).setup();
			Activity opened = screen.get();
			if (r[1] == App_down_list.class) {
				// 打开在网吧页: 附近的网吧
				final ListView bars = (ListView) opened.findViewById(R.id.listview);
				// The FindBars reply holds one bar, so the list must reach a count of exactly 1.
				assertTrue(StandIn.until(() -> bars.getAdapter() != null && bars.getAdapter().getCount() == 1));
				assertEquals(View.VISIBLE, bars.getVisibility());
				// Opening the bar screen must leave Main on tab 1.
				assertEquals(1, tabs.getCurrentTab());
			}
			// 返回: 宿主销毁该页, 再开附近网吧时新页面自己载入
			screen.pause().stop().destroy();
		}

		// 附近战队的名字原样显示；复用的玩家行上，加好友加的是这一行的玩家（即使他没有昵称）
		StandIn.rule("nearbyteam", "{}", "{status:0,datas:[{teamlogo:'',teamname:'Dragon队',igamesrv:'艾欧尼亚',igamelogo:''}]}");
		StandIn.rule("nearbyFriend", "{}", "{status:0,datas:[{uid:'8',nick:'阿飞',ilogo:'',sex:'1',iposx:'10406711',iposy:'3057788'},"
				+ "{uid:'9',ilogo:'',sex:'0',iposx:'10406711',iposy:'3057788'}]}");
		discover.findViewById(R.id.row3).performClick();
		App_down_list near = Robolectric.buildActivity(App_down_list.class, shadowOf(discover).getNextStartedActivity()).setup().get();
		near.findViewById(R.id.fighter).performClick();
		GridView team = (GridView) near.findViewById(R.id.team);
		assertTrue(StandIn.until(() -> team.getAdapter() != null));
		assertEquals("Dragon队", ((TextView) team.getAdapter().getView(0, null, team).findViewById(R.id.teamname)).getText().toString());
		near.findViewById(R.id.player).performClick();
		ListView players = (ListView) near.findViewById(R.id.listview);
		assertTrue(StandIn.until(() -> players.getAdapter() instanceof Game_pk_near_ItemAdapter));
		// Row 1 is drawn into row 0's view, so add_friend must use player 9, who has no nick,
		// rather than row 0's player.
		players.getAdapter().getView(1, players.getAdapter().getView(0, null, players), players).findViewById(R.id.add_friend).performClick();
		// The started intent carries the player as JSON under json, so the check looks for player
		// 9's uid there.
		assertTrue(shadowOf(near).getNextStartedActivity().getStringExtra("json").contains("\"uid\":\"9\""));
	}
}
