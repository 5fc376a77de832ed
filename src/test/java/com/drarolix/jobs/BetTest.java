/*
 * Robolectric tests for betting stones on the footbal, basketbal and LOL guessing screens, and for
 * the bet history screens. Each test registers replies with StandIn.rule, starts a screen, waits
 * for its ListView adapter, then builds rows with getView to read or click them. The bet helper
 * clicks a button on the last match row and returns the Bet_istone_Window intent that the click
 * started. betOnMatches starts the window from that intent and later hands the same intent back to
 * the list through receiveResult.
 */
package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.ui.Basketball_GuessingCompetition;
import com.drarolix.ui.Bet_Record;
import com.drarolix.ui.Bet_istone_Window;
import com.drarolix.ui.Football_Record;
import com.drarolix.ui.LOL_GuessingCompetition;
import com.drarolix.ui.LOL_Record;
import com.drarolix.ui.R;
import com.drarolix.ui.SoccerBall_GuessingCompetition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 龙石竞猜：足球、篮球、LoL 押注与押注记录 */
@RunWith(RobolectricTestRunner.class)
public class BetTest {
	@Before
	public void setUp() throws Exception {
		StandIn.rules();
	}

	private static <T extends Activity> T start(Class<T> cls) {
		return StandIn.start(cls, StandIn.intent(cls));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// 一场可押注的比赛，带平局
	private static final String MATCH = "{guessid:'g1',subtitle:'决赛',alogo:'',blogo:'',acontry:'红队',bcontry:'蓝队',endtime:'2026-12-12 20:00:00',"
			+ "aodds:'1.5',bodds:'2.5',dodds:'3',aistone:'100',bistone:'80',distone:'10',istatus:'1',isdraw:'1'}";

	// 竞猜列表的最后一场比赛，点 id 按钮，返回启动的押注窗口
	private static Intent bet(Activity screen, int id) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.soccer_listview);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		// Position 0 is the balance row, as the reload check in betOnMatches shows, so count-1 is
		// the last match: position 1 when there is one match, position 4 when there are four.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(id).performClick();
		Intent i = shadowOf(screen).getNextStartedActivity();
		assertEquals(Bet_istone_Window.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void betOnMatches() throws Exception {
		// Each of the three types gets the same one-match reply, with a balance of 300.
		for (String type : new String[] { "footbal", "basketbal", "LOL" })
			StandIn.rule("getguesslist", "{page:'1',type:'" + type + "'}", "{status:0,url:'http://help.example/',istone:'300',datas:[" + MATCH + "]}");
		// The bet reply is listed for 100 stones on match g1, side D and type footbal; D pairs
		// with the draw button clicked below.
		StandIn.rule("betistone", "{istone:'100',guessid:'g1',contry:'D',endtime:'2026-12-12 20:00:00',type:'footbal'}", "{status:0}");
		SoccerBall_GuessingCompetition soccer = start(SoccerBall_GuessingCompetition.class);
		Intent i = bet(soccer, R.id.noone_wins_btn);
		assertEquals("300", i.getStringExtra("istone"));
		Bet_istone_Window w = StandIn.start(Bet_istone_Window.class, i);
		// bet_btn3 picks the stake that the betistone rule lists as 100.
		w.findViewById(R.id.bet_btn3).performClick();
		// Toasts are counted before submitting, so the final check sees only toasts raised by the
		// submit and the reload.
		int toasts = ShadowToast.shownToastCount();
		// 连点两下提交也只下一次注
		w.findViewById(R.id.bet_submit_btn).performClick();
		w.findViewById(R.id.bet_submit_btn).performClick();
		assertTrue(StandIn.until(() -> w.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
		// The basketball screen passes its type in the types extra; on the LOL screen the
		// right-side button gives countrytype B.
		assertEquals("basketbal", bet(start(Basketball_GuessingCompetition.class), R.id.left_win_btn).getStringExtra("types"));
		Intent lol = bet(start(LOL_GuessingCompetition.class), R.id.right_win_btn);
		assertEquals("LOL", lol.getStringExtra("types"));
		assertEquals("B", lol.getStringExtra("countrytype"));
		// 押注成功后竞猜列表重新加载，显示新的龙石数
		StandIn.rules();
		StandIn.rule("getguesslist", "{type:'footbal'}", "{status:0,url:'',istone:'200',datas:[]}");
		// receiveResult matches i against the request the soccer screen made with it, so i has to
		// be the same Intent that bet returned.
		shadowOf(soccer).receiveResult(i, Activity.RESULT_OK, null);
		ListView list = (ListView) soccer.findViewById(R.id.soccer_listview);
		assertTrue(StandIn.until(() -> "200".equals(text(list.getAdapter().getView(0, null, list), R.id.soccer_stone_num))));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	// 已结束的比赛和无平局的比赛不能押平局；押注被拒时窗口不关，也不返回成功
	@Test
	public void noBetOnClosedMatchOrRefusedBet() throws Exception {
		// ended keeps isdraw 1 and sets istatus 2; nodraw keeps istatus 1 and sets isdraw 0; bare
		// is ended and has no distone field.
		String ended = MATCH.replace("istatus:'1',isdraw:'1'", "istatus:'2',isdraw:'1'");
		String nodraw = MATCH.replace("isdraw:'1'", "isdraw:'0'");
		String bare = ended.replace("distone:'10',", "");
		// Each screen lists ended, nodraw, bare and nodraw at positions 1 to 4, after the balance
		// row.
		for (String type : new String[] { "footbal", "basketbal", "LOL" })
			StandIn.rule("getguesslist", "{type:'" + type + "'}", "{status:0,url:'',istone:'300',datas:[" + ended + "," + nodraw + "," + bare + "," + nodraw + "]}");
		StandIn.rule("betistone", "{}", "{status:3,error:'龙石不足'}");
		SoccerBall_GuessingCompetition soccer = start(SoccerBall_GuessingCompetition.class);
		ListView list = (ListView) soccer.findViewById(R.id.soccer_listview);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		// Position 1 is the ended match and position 2 the match without a draw; the draw button's
		// label names the reason, and its click starts no activity.
		for (int row = 1; row <= 2; row++) {
			View draw = list.getAdapter().getView(row, null, list).findViewById(R.id.noone_wins_btn);
			assertEquals(row == 1 ? "已结束" : "无平局", ((TextView) draw).getText().toString());
			draw.performClick();
			assertNull(shadowOf(soccer).getNextStartedActivity());
		}
		// 没有平局押注额的已结束比赛，绑定到可押注比赛用过的行上，也不能押
		for (Activity screen : new Activity[] { soccer, start(Basketball_GuessingCompetition.class), start(LOL_GuessingCompetition.class) }) {
			ListView matches = (ListView) screen.findViewById(R.id.soccer_listview);
			assertTrue(StandIn.until(() -> matches.getAdapter() != null));
			// bare, at position 3, is bound into the view just built for position 4, an open
			// match, so the check covers a recycled row that had a clickable win button.
			View reused = matches.getAdapter().getView(3, matches.getAdapter().getView(4, null, matches), matches);
			assertFalse(reused.findViewById(R.id.left_win_btn).isClickable());
		}
		// bet clicks left_win_btn on position 4, an open match, so the window does start here.
		Bet_istone_Window w = StandIn.start(Bet_istone_Window.class, bet(soccer, R.id.left_win_btn));
		w.findViewById(R.id.bet_submit_btn).performClick();
		assertTrue(StandIn.until(() -> "龙石不足".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(w.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(w).getResultCode());
	}

	@Test
	public void betHistory() throws Exception {
		String row = "{maintitle:'%s',guesstime:'%s',endtime:'2026-12-12 20:00:00',acontry:'红队',bcontry:'蓝队',iguess:'50',iprofit:'%s'}";
		// Football gets three records: the first two were guessed on the same day, the third on a
		// later one.
		StandIn.rule("quizrecord", "{page:'1',type:'footbal'}", "{status:0,datas:["
				+ String.format(row, "欧冠", "2026-12-10 10:00:00", "45") + ","
				+ String.format(row, "英超", "2026-12-10 18:00:00", "-50") + ","
				+ String.format(row, "西甲", "2026-12-11 09:00:00", "0") + "]}");
		StandIn.rule("quizrecord", "{page:'1',type:'basketbal'}", "{status:0,datas:[" + String.format(row, "NBA", "2026-12-10 10:00:00", "5") + "]}");
		StandIn.rule("quizrecord", "{page:'1',type:'LOL'}", "{status:0,datas:[" + String.format(row, "LPL", "2026-12-10 10:00:00", "5") + "]}");
		Football_Record a = start(Football_Record.class);
		ListView list = (ListView) a.findViewById(R.id.bet_Record_listview);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// The time label keeps month and day followed by a space, and the two teams are joined by
		// VS.
		assertEquals("12-10 ", text(first, R.id.bet_record_time));
		assertEquals("红队VS蓝队", text(first, R.id.record_country_name));
		assertEquals("45", text(first, R.id.bet_gain));
		// 同一天的押注只在第一条显示日期
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.bet_time_layout).getVisibility());
		View third = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, third.findViewById(R.id.bet_time_layout).getVisibility());
		assertEquals("西甲", text(third, R.id.record_name));
		for (Class<? extends Activity> cls : new Class[] { Bet_Record.class, LOL_Record.class }) {
			ListView other = (ListView) start(cls).findViewById(R.id.bet_Record_listview);
			assertTrue(StandIn.until(() -> other.getAdapter() != null && other.getAdapter().getCount() == 1));
		}
	}
}
