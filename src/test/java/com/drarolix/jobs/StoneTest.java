/*
 * Drives the dragon-stone screens under Robolectric. Each test registers a StandIn rule for one
 * server command, asks a screen's NewInstance to start its activity from a blank host, and builds
 * that activity from the captured Intent through next. It then checks list rows, tab cursors, the
 * help dialog and the help page. setUp calls StandIn.rules() and builds a fresh host before each
 * test adds its own rule.
 */
package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.ui.R;
import com.drarolix.ui.Stone_Ranking_List;
import com.drarolix.ui.Web_Browse;
import com.drarolix.ui.game.Game_Pk_My_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 龙石：排行榜与我的龙石流水 */
@RunWith(RobolectricTestRunner.class)
public class StoneTest {
	/**
	 * Blank Activity that acts as the caller of each NewInstance, so the started Intent can be
	 * read back from its shadow.
	 */
	private Activity home;

	@Before
	public void setUp() throws Exception {
		StandIn.rules();
		home = Robolectric.buildActivity(Activity.class).setup().get();
	}

	// 宿主启动 from 记录下的 Intent
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the recorded start off the shadow. The activity is built
		// from that same Intent, so it gets the extras NewInstance put in.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void stoneRanking() throws Exception {
		// The reply lists two players with stone counts as strings; the second, 阿飞 with 860, is
		// the row checked below.
		StandIn.rule("getStoneRanking", "{}", "{status:0,datas:[{nick:'阿紫',istone:'98000'},{nick:'阿飞',istone:'860'}]}");
		Stone_Ranking_List.NewInstance(home);
		Stone_Ranking_List ranking = next(home, Stone_Ranking_List.class);
		// 名次从 1 起
		ListView list = (ListView) ranking.findViewById(R.id.ranking_listview);
		// The adapter is set only after the reply arrives, so the test waits on it before counting
		// rows.
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		// Joining the three TextViews lets one assert check them together: position 1 yields rank
		// 2, nick 阿飞 and 860.
		assertEquals("2|阿飞|860", ((TextView) second.findViewById(R.id.ranking_num)).getText() + "|"
				+ ((TextView) second.findViewById(R.id.ranking_nick)).getText() + "|" + ((TextView) second.findViewById(R.id.ranking_stone_num)).getText());
		// The week tap shows the week cursor and hides the day one, and the day tap then hides the
		// week cursor again.
		ranking.findViewById(R.id.week_ranking_layout).performClick();
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.cursor_image_week).getVisibility());
		assertEquals(View.GONE, ranking.findViewById(R.id.cursor_image_day).getVisibility());
		ranking.findViewById(R.id.day_ranking_layout).performClick();
		assertEquals(View.GONE, ranking.findViewById(R.id.cursor_image_week).getVisibility());
		// 帮助框：“我知道了”关闭它
		ranking.findViewById(R.id.Ranking_helper).performClick();
		// getLatestDialog returns the dialog opened by the help tap, so it is read right after
		// that click.
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		TextView ok = (TextView) help.findViewById(R.id.rankingD_entrue_btn);
		assertEquals("我知道了", ok.getText().toString());
		ok.performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void myStoneMovements() throws Exception {
		// The two entries carry itype 10 and 11, which the assertions below tie to the increase
		// and decrease wording.
		StandIn.rule("viewStoneTurnover", "{}", "{status:0,datas:[{ifromname:'签到',itype:'10',istone:'5'},{ifromname:'双色球投注',itype:'11',istone:'100'}]}");
		Game_Pk_My_Activity.NewInstance(home);
		Game_Pk_My_Activity mine = next(home, Game_Pk_My_Activity.class);
		ListView list = (ListView) mine.findViewById(R.id.listviews);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
		// 流水从 1 编号，itype 末位 0 为增加
		assertEquals("1.签到增加5龙石。", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_data)).getText().toString());
		assertEquals("2.双色球投注减少100龙石。", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_data)).getText().toString());
		// 帮助：“我要龙石”网页
		mine.findViewById(R.id.img_help).performClick();
		// The help tap starts a page that is read here without being built; only its target class
		// and caption extra are checked.
		Intent web = shadowOf(mine).getNextStartedActivity();
		assertEquals(Web_Browse.class.getName(), web.getComponent().getClassName());
		assertEquals("我要龙石", web.getStringExtra("caption"));
	}
}
