/*
 * Tests the home tab Game_News_Activity. setUp registers replies for the banner list, the stone
 * count and the ID binding, builds Main to take its current tab's Intent, and builds the home
 * screen from that Intent. The helper opens waits for the next launched activity, checks its class
 * and builds it as well, so a screen that fails on setup fails the test. The tests check the stone
 * count and the banner, then click each entry view and each grid cell in turn, using up one launch
 * per click.
 */
package com.drarolix.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.ui.Bar_Query_Activity;
import com.drarolix.ui.Basketball_GuessingCompetition;
import com.drarolix.ui.Bill_Activity;
import com.drarolix.ui.CaptureActivity;
import com.drarolix.ui.DoubleC_Ball;
import com.drarolix.ui.Exchage_Center;
import com.drarolix.ui.LOL_GuessingCompetition;
import com.drarolix.ui.LOL_game_record;
import com.drarolix.ui.LotterywheelActivity;
import com.drarolix.ui.News_Info_Activity;
import com.drarolix.ui.Privilege_Authentication_Activity;
import com.drarolix.ui.R;
import com.drarolix.ui.Registration_Activity;
import com.drarolix.ui.SoccerBall_GuessingCompetition;
import com.drarolix.ui.Stone_Ranking_List;
import com.drarolix.ui.Ticket_Bonus_Activity;
import com.drarolix.ui.Topup_recharge_Activity;
import com.drarolix.ui.User_account_Recharge;
import com.drarolix.ui.User_account_bill_new_Activity;
import com.drarolix.ui.User_account_remainder_Activity;
import com.drarolix.ui.Web_Browse;
import com.drarolix.ui.module.main.Main;
import com.drarolix.ui.module.main.Main_module;
import com.drarolix.util.AppManager;
import com.drarolix.view.LoopViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Home shows the banner and my stones; each entry and grid cell opens its screen */
@RunWith(RobolectricTestRunner.class)
public class Game_News_ActivityTest {
	/**
	 * Built in setUp from Main's current tab content, as the app hosts it.
	 */
	private Game_News_Activity home;

	@Before
	public void setUp() throws Exception {
		// Finishes every activity AppManager tracks, so screens left over from an earlier test are
		// gone.
		AppManager.getAppManager().finishAllActivity();
		StandIn.rules();
		// A file URI into the project tree, resolved from the working directory the tests run in.
		String img = new File("stubs/data/banner/banner1.png").toURI().toString();
		StandIn.rule("getSysPopularizeList", "{}", "{status:0,datas:[{imgurl:'" + img + "',eurl:'http://app.example/event1'}]}");
		StandIn.rule("getMyStoneNum", "{}", "{status:0,datas:{istone:'1280'}}");
		StandIn.rule("GetIsBindCer", "{}", "{status:0,datas:{CerID:'510100199001011234',DataType:'2'}}");
		// 首页是 Main 的第一个标签
		TabHost tabs = Robolectric.buildActivity(Main.class).setup().get().getTabHost();
		// Right after setup the current tab is the first one, which holds the home screen.
		Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		home = Robolectric.buildActivity(Game_News_Activity.class, intent).setup().get();
	}

	// 点击后打开的界面, 并把它建立起来
	private Intent opens(Class<? extends Activity> screen) throws Exception {
		// The class name is the failure message, so a missing launch names the screen that was
		// expected.
		assertTrue(screen.getName(), StandIn.until(() -> shadowOf(home).peekNextStartedActivity() != null));
		// getNextStartedActivity takes the launch off the queue, so the next click's launch is the
		// next one seen.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Building the screen from the same Intent runs its setup with whatever extras home
		// passed.
		Robolectric.buildActivity(screen, next).setup();
		return next;
	}

	@Test
	public void showsBannerAndStones() throws Exception {
		final TextView stones = (TextView) home.findViewById(R.id.tv_number);
		// Polls until the istone value 1280 from the getMyStoneNum reply is shown.
		assertTrue(StandIn.until(() -> stones.getText().toString().equals("1280")));
		final LoopViewPager banner = (LoopViewPager) home.findViewById(R.id.home_banner1);
		// One banner child matches the single entry in the getSysPopularizeList reply.
		assertTrue(StandIn.until(() -> banner.getAdapter() != null && banner.getChildCount() == 1));
		banner.getChildAt(0).performClick();
		// The banner's eurl reaches Web_Browse as its url extra.
		assertEquals("http://app.example/event1", opens(Web_Browse.class).getStringExtra("url"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachEntryOpensItsScreen() throws Exception {
		// Pairs of a view id and the activity its click must launch, checked in order by the loop
		// below.
		Object[][] entries = { { R.id.scan_search, CaptureActivity.class }, { R.id.txt_arrow, Game_Pk_My_Activity.class },
				{ R.id.column1, News_Info_Activity.class }, { R.id.column2, Main_module.class },
				{ R.id.column3, Registration_Activity.class }, { R.id.column4, Web_Activity.class },
				{ R.id.column5, Topup_recharge_Activity.class }, { R.id.rl1, SoccerBall_GuessingCompetition.class },
				{ R.id.rl2, Basketball_GuessingCompetition.class }, { R.id.rl3, LOL_GuessingCompetition.class },
				{ R.id.rl4, DoubleC_Ball.class }, { R.id.rl5, LotterywheelActivity.class }, { R.id.rl6, Exchage_Center.class },
				{ R.id.rl7, Stone_Ranking_List.class }, { R.id.rl8, LoL_Hide_Search_Activity.class },
				{ R.id.rl9, LOL_game_record.class } };
		for (Object[] e : entries) {
			home.findViewById((Integer) e[0]).performClick();
			opens((Class<? extends Activity>) e[1]);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachGridCellOpensItsScreen() throws Exception {
		GridView grid = (GridView) home.findViewById(R.id.middle_content);
		Class<?>[] cells = { Bar_Query_Activity.class, Bar_Query_Activity.class, Privilege_Authentication_Activity.class,
				User_account_remainder_Activity.class, User_account_bill_new_Activity.class, User_account_Recharge.class,
				Ticket_Bonus_Activity.class, Bill_Activity.class };
		// The adapter holds one more cell than this table: eight cells that launch screens and a
		// ninth that only shows a toast.
		assertEquals(cells.length + 1, grid.getAdapter().getCount());
		for (int i = 0; i < cells.length; i++) {
			// Position and id are both i; opens consumes each launch before the next click.
			grid.performItemClick(grid, i, i);
			opens((Class<? extends Activity>) cells[i]);
		}
		// Position 8 is that ninth cell, which launches nothing and shows a toast instead.
		grid.performItemClick(grid, 8, 8);
		assertEquals("尽请期待", ShadowToast.getTextOfLatestToast());
	}
}
