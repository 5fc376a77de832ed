/*
 * Robolectric tests for spending stones in Exchage_Center: the goods grid, its record and help
 * pages, the vip-card prompt and the two delivery forms. Screens are opened through static
 * NewInstance launchers from a bare host Activity. next() catches each screen that a parent starts
 * and builds it from that intent. Replies come from StandIn.rule entries, each registered before
 * the click or start that sends its command.
 */
package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.mydialog.Bind_Vip_Card_Dialog;
import com.drarolix.ui.Delivery_Address_Dialog_new;
import com.drarolix.ui.Delivery_Address_dialog;
import com.drarolix.ui.Exchage_Center;
import com.drarolix.ui.Exchange_Record_Activity;
import com.drarolix.ui.R;
import com.drarolix.ui.Record_Helper;
import com.drarolix.ui.game.Bindmemberid_Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** 龙石兑换：兑换中心、收货地址、兑换记录、帮助 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
	/**
	 * The balance is the one format argument. The two items differ in paymethod (COIN or RMB) and
	 * in type (shiwu or wangfei), which decide the price suffix and what the exchange button
	 * opens.
	 */
	private static final String GOODS = "{status:0,url:'http://help.example/exchange.html',istone:'%s',datas:["
			+ "{id:'g1',logo:'',price:'300',paymethod:'COIN',goodsname:'机械键盘',type:'shiwu'},"
			+ "{id:'g2',logo:'',price:'10',paymethod:'RMB',goodsname:'10元网费',type:'wangfei'}]}";

	@Before
	public void setUp() throws Exception {
		StandIn.rules();
	}

	// 宿主启动 from 记录下的 Intent（startActivity 或 startActivityForResult）
	private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		// A one-element array lets the lambda keep the intent it finds.
		Intent[] got = new Intent[1];
		assertTrue(StandIn.until(() -> {
			ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
			// Each poll removes one started intent from the queue and drops any intent for another
			// class, so a test must ask for screens in the order they were started.
			if (r != null && r.intent.getComponent().getClassName().equals(cls.getName()))
				got[0] = r.intent;
			return got[0] != null;
		}));
		// setup() takes the activity through create, start and resume, so its views exist on
		// return.
		return Robolectric.buildActivity(cls, got[0]).setup().get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void exchangeStonesForGoods() throws Exception {
		StandIn.rule("getgoodslist", "{}", String.format(GOODS, "800"));
		StandIn.rule("getreceiptsinfo", "{}", "{status:0,datas:[{realname:'张三',phone:'13812345678',addr:'成都市武侯区',remark:'工作日送'}]}");
		StandIn.rule("exchangegoods", "{goodsid:'g1',realname:'张三',phone:'13812345678',addr:'成都市武侯区',remark:'工作日送',qq:''}", "{status:0}");
		StandIn.rule("GetIsBindCer", "{}", "{status:0,datas:{cerid:'',datatype:'1'}}");
		StandIn.rule("getgoodsorderlist", "{page:'1'}", "{status:0,totalpage:'1',datas:["
				+ "{insertdt:'2026-12-01 09:00:00',goodsname:'5元网费',itotal:'50',istatus:'0'},"
				+ "{insertdt:'2026-12-11 20:00:00',goodsname:'机械键盘',itotal:'300',istatus:'1'}]}");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Exchage_Center.NewInstance(home);
		// NewInstance starts the center from the host; next rebuilds the center from that intent.
		Exchage_Center center = next(home, Exchage_Center.class);
		GridView grid = (GridView) center.findViewById(R.id.exchange_gridview);
		assertTrue(StandIn.until(() -> grid.getAdapter() != null));
		assertEquals(4, grid.getAdapter().getCount()); // 横幅、占位和两件商品
		// 顶部轮播图：每件商品一页
		assertEquals(2, ((ViewPager) center.findViewById(R.id.ex_center_vpager)).getAdapter().getCount());
		View banner = grid.getAdapter().getView(0, null, grid);
		assertEquals("800", text(banner, R.id.Center_stone_num));
		// Position 2 is the COIN item, priced in stones; position 3 is the RMB item.
		View goods = grid.getAdapter().getView(2, null, grid);
		assertEquals("机械键盘", text(goods, R.id.grid_item_text));
		assertEquals("300龙石", text(goods, R.id.grid_item_stone_num));
		// 兑换记录：新的在前
		banner.findViewById(R.id.exchange_record).performClick();
		// The later order is listed first, so row 0 is the keyboard order with istatus 1, shown as
		// unpaid.
		ListView records = (ListView) next(center, Exchange_Record_Activity.class).findViewById(R.id.exchange_Record_listview);
		assertTrue(StandIn.until(() -> records.getAdapter() != null));
		View first = records.getAdapter().getView(0, null, records);
		assertEquals("机械键盘", text(first, R.id.record_name));
		assertEquals("12月11 日", text(first, R.id.record_time));
		assertEquals("未付款", text(first, R.id.record_type));
		// 帮助页
		center.findViewById(R.id.exchange_helper).performClick();
		WebView help = (WebView) next(center, Record_Helper.class).findViewById(R.id.Mywebview);
		assertEquals("http://help.example/exchange.html", shadowOf(help).getLastLoadedUrl());
		// 网费：未绑定会员卡时提示去绑定
		grid.getAdapter().getView(3, null, grid).findViewById(R.id.exchange_btn).performClick();
		// Position 3 is the wangfei item; with the GetIsBindCer reply above, its button raises
		// Bind_Vip_Card_Dialog rather than a delivery form.
		assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof Bind_Vip_Card_Dialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		next(center, Bindmemberid_Activity.class);
		// 实物：收货地址预填，兑换成功后兑换中心刷新余额
		goods.findViewById(R.id.exchange_btn).performClick();
		// goods, built earlier for position 2, still opens Delivery_Address_dialog when clicked.
		Delivery_Address_dialog address = next(center, Delivery_Address_dialog.class);
		// The remark field fills only once getreceiptsinfo answers, so the test waits for it.
		assertTrue(StandIn.until(() -> text(address.getWindow().getDecorView(), R.id.notic_input).equals("工作日送")));
		// Confirm sends the prefilled fields, which the exchangegoods rule lists together with an
		// empty qq.
		address.findViewById(R.id.entrue_btn).performClick();
		assertTrue(StandIn.until(() -> address.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
		// StandIn.rules() runs before getgoodslist is registered again with a balance of 500, the
		// value the reload must show.
		StandIn.rules();
		StandIn.rule("getgoodslist", "{}", String.format(GOODS, "500"));
		// address.getIntent() is the intent the center started, so receiveResult finds the
		// center's pending request.
		shadowOf(center).receiveResult(address.getIntent(), Activity.RESULT_OK, null);
		assertTrue(StandIn.until(() -> text(grid.getAdapter().getView(0, null, grid), R.id.Center_stone_num).equals("500")));
	}

	// 带小数的价格照样显示
	@Test
	public void goodsWithDecimalPrice() throws Exception {
		StandIn.rule("getgoodslist", "{}", String.format(GOODS, "800").replace("price:'10'", "price:'9.9'"));
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Exchage_Center.NewInstance(home);
		GridView grid = (GridView) next(home, Exchage_Center.class).findViewById(R.id.exchange_gridview);
		assertTrue(StandIn.until(() -> grid.getAdapter() != null));
		// RMB prices keep their decimals and take the 元 suffix.
		assertEquals("9.9元", text(grid.getAdapter().getView(3, null, grid), R.id.grid_item_stone_num));
	}

	// Q币：两次输入的 QQ 号一致才能确定，兑换请求带上 QQ 号和类型
	@Test
	public void claimQQCoins() throws Exception {
		// The rule lists goods g3, the typed number as qq, type qb and an empty addr.
		StandIn.rule("exchangegoods", "{goodsid:'g3',qq:'123456789',type:'qb',addr:''}", "{status:0}");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Delivery_Address_Dialog_new.NewInstance(home, new JSONObject("{id:'g3',type:'qb',goodsname:'10Q币'}"));
		Delivery_Address_Dialog_new claim = next(home, Delivery_Address_Dialog_new.class);
		View ok = claim.findViewById(R.id.entrue_btn);
		((EditText) claim.findViewById(R.id.QQ_input)).setText("123456789");
		((EditText) claim.findViewById(R.id.QQ_input_again)).setText("12345678");
		// The confirm button stays unclickable while the two inputs differ, and becomes clickable
		// once they match.
		assertFalse(ok.isClickable());
		((EditText) claim.findViewById(R.id.QQ_input_again)).setText("123456789");
		assertTrue(ok.isClickable());
		ok.performClick();
		assertTrue(StandIn.until(() -> claim.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(claim).getResultCode());
	}
}
