package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.ui.Betting_record_detail;
import com.drarolix.ui.Double_Betting_Record;
import com.drarolix.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 龙石彩票：双色球、幸运转盘、抽奖 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
	@Before
	public void setUp() throws Exception {
		StandIn.rules();
	}

	// 宿主启动 from 记录下的 Intent
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void j14_doubleColourBall() throws Exception {
		StandIn.rule("lotterybetted", "{itype:'SSQ'}", "{status:0,datas:[{cid:'c1',title:'2026140',insertdt:'2026-12-10 10:00',paymoney:'100',iswin:'-1'},"
				+ "{cid:'c2',title:'2026139',insertdt:'2026-12-08 10:00',paymoney:'50',iswin:'1'}]}");
		StandIn.rule("lotterybettedlist", "{cid:'c2'}", "{status:0,datas:[{title:'2026139',subtitle:'12-08开奖',paymoney:'50',count:'1',mulchip:'1',"
				+ "insertdt:'2026-12-08 10:00',iswin:'1',winmes:'六等奖 5龙石',rafflenumber:{red:'01 05 12 20 28 33',blue:'07'},chipnumber:[{red:'01 02 03 04 05 06',blue:'07'}]}]}");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Double_Betting_Record.NewInstance(home);
		Double_Betting_Record record = next(home, Double_Betting_Record.class);
		ListView list = (ListView) record.findViewById(R.id.betting_record_listview);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("第2026139期", ((TextView) row.findViewById(R.id.prize_time)).getText().toString());
		assertEquals("已中奖", ((TextView) row.findViewById(R.id.prize_status)).getText().toString());
		list.performItemClick(row, 1, 1);
		Betting_record_detail detail = next(record, Betting_record_detail.class);
		assertTrue(StandIn.until(() -> text(detail, R.id.record_detail_stone).length() > 0));
		assertEquals("第2026139期  12-08开奖", text(detail, R.id.record_detail_title));
		assertEquals("共1注,投1倍", text(detail, R.id.record_detail_mess));
		assertEquals("六等奖 5龙石\n", text(detail, R.id.record_detail_prize_mess));
		assertEquals("01 05 12 20 28 33", text(detail, R.id.record_detail_redball));
		assertEquals(1, ((ListView) detail.findViewById(R.id.betting_record_listview)).getAdapter().getCount());
	}
}
