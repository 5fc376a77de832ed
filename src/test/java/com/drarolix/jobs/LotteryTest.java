/*
 * Robolectric tests that drive the lottery screens against backend replies set up with StandIn
 * rules, one command at a time. Robolectric records started activities instead of starting them,
 * so each test builds the next activity from the recorded Intent and passes activity results back
 * by hand with receiveResult. Waits go through StandIn.until, which runs the main looper until the
 * screen shows the expected reply.
 */
package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.mydialog.Lotterywheel_Dialog;
import com.drarolix.ui.Betting_Center;
import com.drarolix.ui.Betting_record_detail;
import com.drarolix.ui.DoubleC_Ball;
import com.drarolix.ui.Double_Betting_Record;
import com.drarolix.ui.LotterywheelActivity;
import com.drarolix.ui.R;
import com.drarolix.ui.Ticket_Bonus_Activity;
import com.drarolix.ui.User_account_edit_Activity;
import com.drarolix.view.extract_prize_dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 龙石彩票：双色球、幸运转盘、抽奖 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
	@Before
	public void setUp() throws Exception {
		// Each test starts with no rules, so replies set up by an earlier test cannot match.
		StandIn.rules();
	}

	// 宿主启动 from 记录下的 Intent
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Also asserts the target class, so a wrong navigation fails here instead of in setup.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	// 等 from 以 startActivityForResult 启动 cls，返回其 Intent
	private static Intent forResult(Activity from, Class<?> cls) throws Exception {
		Intent[] got = new Intent[1];
		assertTrue(StandIn.until(() -> {
			// Each call takes the next recorded start, so starts of other classes are dropped
			// while polling.
			ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
			if (r != null && r.intent.getComponent().getClassName().equals(cls.getName()))
				got[0] = r.intent;
			return got[0] != null;
		}));
		return got[0];
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void doubleColourBall() throws Exception {
		StandIn.rule("lotteryindexback", "{itype:'SSQ'}", "{status:0,datas:{leftstone:'500',permoney:'50',rid:'r9',title:'2026141',subtitle:'12-13开奖',thiscumulate:'12000',"
				+ "lastfive:[{title:'2026140',red:'01 05 12 20 28 33',blue:'07'}]}}");
		// The bet is accepted only when the request carries rid r9, multiple 2 and exactly these
		// numbers, including the trailing space after the reds.
		StandIn.rule("lotteryindexcall", "{rid:'r9',mulchip:'2',rafflenumber:[{red:'01 02 03 04 05 06 ',blue:'07'}]}", "{status:0}");
		StandIn.rule("lotterybetted", "{itype:'SSQ'}", "{status:0,datas:[{cid:'c1',title:'2026140',insertdt:'2026-12-10 10:00',paymoney:'100',iswin:'-1'},"
				+ "{cid:'c2',title:'2026139',insertdt:'2026-12-08 10:00',paymoney:'50',iswin:'1'}]}");
		StandIn.rule("lotterybettedlist", "{cid:'c2'}", "{status:0,datas:[{title:'2026139',subtitle:'12-08开奖',paymoney:'50',count:'1',mulchip:'1',"
				+ "insertdt:'2026-12-08 10:00',iswin:'1',winmes:'六等奖 5龙石',rafflenumber:{red:'01 05 12 20 28 33',blue:'07'},chipnumber:[{red:'01 02 03 04 05 06',blue:'07'}]}]}");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		DoubleC_Ball.NewInstance(home);
		DoubleC_Ball ball = next(home, DoubleC_Ball.class);
		assertTrue(StandIn.until(() -> text(ball, R.id.doubleC_stone_num).equals("12000")));
		assertEquals("第2026141期  12-13开奖", text(ball, R.id.last_game_time));
		// 选 6 个红球和 7 号蓝球，确定成一注
		GridView red = (GridView) ball.findViewById(R.id.doubleC_grid_red);
		// Grid positions are 0-based: positions 0 to 5 pick reds 01 to 06 and blue position 6
		// picks 07, the numbers the bet rule expects.
		for (int i = 0; i < 6; i++)
			red.performItemClick(null, i, i);
		((GridView) ball.findViewById(R.id.doubleC_grid_blue)).performItemClick(null, 6, 6);
		// With six reds and one blue chosen, the button's text switches to the confirm label.
		assertEquals("确定", text(ball, R.id.random_choice));
		ball.findViewById(R.id.random_choice).performClick();
		assertEquals("共1注,下一步", text(ball, R.id.choice_ball));
		// 确定后选号清空：只选红球还不能确定
		for (int i = 10; i < 16; i++)
			red.performItemClick(null, i, i);
		// Six reds without a blue are not a full pick, so the button shows its random-pick label
		// again.
		assertEquals("机选", text(ball, R.id.random_choice));
		// 下一步：购彩中心按单价、倍数和注数计价，付款后回到选号页
		ball.findViewById(R.id.choice_ball).performClick();
		Intent pay = forResult(ball, Betting_Center.class);
		Betting_Center center = Robolectric.buildActivity(Betting_Center.class, pay).setup().get();
		// The balance comes from leftstone in the lotteryindexback reply.
		assertEquals("500", text(center, R.id.betting_mystone));
		center.findViewById(R.id.betting_add).performClick();
		// The price is per-note money times multiple times notes: 50 × 2 × 1 = 100, after one
		// press raised the multiple to the 2 that the bet rule expects.
		assertEquals("100", text(center, R.id.need_stone_num));
		center.findViewById(R.id.betting_bom_btn).performClick();
		// Waits for the bet reply to set a result on the betting centre.
		assertTrue(StandIn.until(() -> shadowOf(center).getResultIntent() != null));
		// The result has to be handed back to the choosing screen by hand, which then clears the
		// picks and shows the prompt again.
		shadowOf(ball).receiveResult(pay, shadowOf(center).getResultCode(), shadowOf(center).getResultIntent());
		assertEquals("请选6个红球+1个蓝球", text(ball, R.id.choice_ball));
		// 投注记录与详情
		ball.findViewById(R.id.betting_record_layout).performClick();
		Double_Betting_Record record = next(ball, Double_Betting_Record.class);
		ListView list = (ListView) record.findViewById(R.id.betting_record_listview);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second record, whose iswin of 1 shows the won status.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("第2026139期", ((TextView) row.findViewById(R.id.prize_time)).getText().toString());
		assertEquals("已中奖", ((TextView) row.findViewById(R.id.prize_status)).getText().toString());
		list.performItemClick(row, 1, 1);
		Betting_record_detail detail = next(record, Betting_record_detail.class);
		// This field is filled only when the lotterybettedlist reply for cid c2 arrives.
		assertTrue(StandIn.until(() -> text(detail, R.id.record_detail_stone).length() > 0));
		assertEquals("第2026139期  12-08开奖", text(detail, R.id.record_detail_title));
		assertEquals("共1注,投1倍", text(detail, R.id.record_detail_mess));
		// The prize line ends with a newline after winmes.
		assertEquals("六等奖 5龙石\n", text(detail, R.id.record_detail_prize_mess));
		assertEquals("01 05 12 20 28 33", text(detail, R.id.record_detail_redball));
		assertEquals(1, ((ListView) detail.findViewById(R.id.betting_record_listview)).getAdapter().getCount());
	}

	@Test
	public void lotteryWheel() throws Exception {
		StandIn.rule("getlotteryprize", "{}", "{status:0,datas:{prizelist:[{background:'',amount:'1000',name:'龙石',id:'1'}],"
				+ "lotteryrule:[{sqnm:'1',rule:'每天免费抽1次'},{sqnm:'2',rule:'中奖龙石即时到账'}],myfreelottery:[{number:'2'}],winbroadcast:[{nick:'阿龙',amount:'500',prizename:'龙石'}]}}");
		StandIn.rule("lottery", "{}", "{status:0,datas:{iswin:'1',amount:'500',name:'龙石',number:'1',type:'stone',angle:'52',winbroadcast:[{nick:'我',amount:'500',prizename:'龙石'}]}}");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		LotterywheelActivity.NewInstance(home, "");
		LotterywheelActivity wheel = next(home, LotterywheelActivity.class);
		// The remaining count comes from the number in myfreelottery.
		assertTrue(StandIn.until(() -> text(wheel, R.id.lottery_times).equals("2")));
		assertEquals(3, ((ViewGroup) wheel.findViewById(R.id.lotteryrule_layout)).getChildCount()); // 标题和两条规则
		// The broadcast line, with its trailing spaces, is built from the nick, amount and prize
		// name in winbroadcast.
		assertEquals("恭喜【阿龙】抽中500龙石!        ", text(wheel, R.id.horse_rl_text));
		// 转动指针，转完弹出中奖框，确定后更新剩余次数和中奖播报
		wheel.findViewById(R.id.point).performClick();
		assertTrue(StandIn.until(() -> {
			// Each poll advances the looper clock by one second so the spin's delayed steps run;
			// until stops after 5 seconds of real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return ShadowDialog.getLatestDialog() instanceof Lotterywheel_Dialog;
		}));
		Dialog won = ShadowDialog.getLatestDialog();
		assertEquals("500", ((TextView) won.findViewById(R.id.binggo_num)).getText().toString());
		won.findViewById(R.id.entrue_btn).performClick();
		// The count and the broadcast now come from the lottery reply: number 1 and the nick in
		// its winbroadcast.
		assertEquals("1", text(wheel, R.id.lottery_times));
		assertEquals("恭喜【我】抽中500龙石!        ", text(wheel, R.id.horse_rl_text));
	}

	@Test
	public void drawCouponsAndPrizes() throws Exception {
		StandIn.rule("getMyPrizeList", "{}", "{status:0,imgUrl:'',datas:[{ExtractDate:'2026-12-10',prizeDetail:'5元网费券'}]}");
		StandIn.rule("extractPrize", "{Type:'4'}", "{status:0,datas:{Istatus:'0',PrizeDetail:'10龙石',IsWin:'1',CerID:''}}");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Ticket_Bonus_Activity.NewInstance(home);
		Ticket_Bonus_Activity bonus = next(home, Ticket_Bonus_Activity.class);
		// Each record shows its date and detail separated by a space.
		assertTrue(StandIn.until(() -> text(bonus, R.id.txt_content).equals("2026-12-10 5元网费券")));
		// 第三个抽奖区抽中，奖品框返回后刷新中奖记录
		bonus.findViewById(R.id.ticket_bonus_three).performClick();
		// The only extractPrize rule matches Type 4, so this also checks which type the third zone
		// sends.
		Intent prize = forResult(bonus, extract_prize_dialog.class);
		extract_prize_dialog dialog = Robolectric.buildActivity(extract_prize_dialog.class, prize).setup().get();
		assertEquals("10龙石", text(dialog, R.id.win_prize));
		// rule appends to a command's list, so the rules are cleared first and the refresh sees
		// only the two-record prize list.
		StandIn.rules();
		StandIn.rule("getMyPrizeList", "{}", "{status:0,imgUrl:'',datas:[{ExtractDate:'2026-12-12',prizeDetail:'10龙石'},{ExtractDate:'2026-12-10',prizeDetail:'5元网费券'}]}");
		// Passing back the dialog's result code with no data is enough to trigger the record
		// refresh.
		shadowOf(bonus).receiveResult(prize, shadowOf(dialog).getResultCode(), null);
		// Records are joined with CRLF, in reply order.
		assertTrue(StandIn.until(() -> text(bonus, R.id.txt_content).equals("2026-12-12 10龙石\r\n2026-12-10 5元网费券")));
	}

	// 抽不了奖：未绑 QQ 转到资料编辑；今天已抽过只提示，不刷新记录
	@Test
	public void drawRefused() throws Exception {
		StandIn.rule("getMyPrizeList", "{}", "{status:0,imgUrl:'',datas:[]}");
		// Istatus decides the outcome: 1 for the first zone and 3 for the second.
		StandIn.rule("extractPrize", "{Type:'1'}", "{status:0,datas:{Istatus:'1',PrizeDetail:'',IsWin:'0',CerID:''}}");
		StandIn.rule("extractPrize", "{Type:'2'}", "{status:0,datas:{Istatus:'3',PrizeDetail:'',IsWin:'0',CerID:''}}");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Ticket_Bonus_Activity.NewInstance(home);
		Ticket_Bonus_Activity bonus = next(home, Ticket_Bonus_Activity.class);
		bonus.findViewById(R.id.ticket_bonus_one).performClick();
		assertTrue(StandIn.until(() -> "你未绑定QQ号请绑定.".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(User_account_edit_Activity.class.getName(), shadowOf(bonus).getNextStartedActivity().getComponent().getClassName());
		bonus.findViewById(R.id.ticket_bonus_two).performClick();
		extract_prize_dialog dialog = Robolectric.buildActivity(extract_prize_dialog.class, forResult(bonus, extract_prize_dialog.class)).setup().get();
		assertEquals("今天已抽过。", text(dialog, R.id.win_prize));
		// The dialog reports RESULT_CANCELED for a draw that was already used today.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
	}
}
