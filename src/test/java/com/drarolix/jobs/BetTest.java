package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.ui.Bet_Record;
import com.drarolix.ui.Football_Record;
import com.drarolix.ui.LOL_Record;
import com.drarolix.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 龙石竞猜：足球、篮球、LoL 押注与押注记录 */
@RunWith(RobolectricTestRunner.class)
public class BetTest {
	@Before
	public void setUp() throws Exception {
		StandIn.rules();
	}

	private static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void j13_betHistory() throws Exception {
		String row = "{maintitle:'%s',guesstime:'%s',endtime:'2026-12-12 20:00:00',acontry:'红队',bcontry:'蓝队',iguess:'50',iprofit:'%s'}";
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
