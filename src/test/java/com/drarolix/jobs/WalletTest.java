/*
 * Runs the wallet screens end to end under Robolectric for a logged-in user. setUp stores a parsed
 * CommandResultBo with a remembered name and password through CommonValue. Each test then
 * registers StandIn rules for the server commands it expects, starts a screen from the host, and
 * follows started Intents with next. Payments are observed through static fields on WXAPIFactory
 * and OpenApiFactory, which the tests reset before use, and through toasts, result-page text and
 * Topup_Dialog_View.OrderStatus. The Wi-Fi test runs a local HttpServer as the portal and checks
 * the login query it receives.
 */
package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.bo.Excute_QueryPayPassSetting;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.AccountOrdDetailsActivity;
import com.drarolix.ui.Card_Bank_Recharge;
import com.drarolix.ui.Card_Recharge;
import com.drarolix.ui.R;
import com.drarolix.ui.Result_Erro_Info_Activity;
import com.drarolix.ui.Result_Page_Activity;
import com.drarolix.ui.Topup_recharge_Activity;
import com.drarolix.ui.User_account_Recharge;
import com.drarolix.ui.User_account_Set_Meal;
import com.drarolix.ui.User_account_bill_new_Activity;
import com.drarolix.ui.User_account_meal_purchase;
import com.drarolix.ui.User_account_purchase_two;
import com.drarolix.ui.User_account_remainder_Activity;
import com.drarolix.ui.User_account_transfer_accounts_Activity;
import com.drarolix.ui.Web_Browse;
import com.drarolix.ui.Weixin_Recharge_Activity;
import com.drarolix.ui.Wifi_Setting;
import com.drarolix.ui.wxapi.WXPayEntryActivity;
import com.drarolix.util.utils;
import com.drarolix.view.Topup_Dialog_View;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 钱包：买龙石、充值、余额、转账、上网套餐、账单、Wi-Fi 认证 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	/**
	 * Plain Activity that launches each screen; its shadow records the started Intents that next
	 * reads.
	 */
	private Activity host;

	@Before
	public void setUp() throws Exception {
		StandIn.rules();
		// 已登录且记住密码的用户, 如 User_Login 所存
		Application app = RuntimeEnvironment.getApplication();
		// The name player01 and password secret01 stored here are the values that the weixinPay,
		// buyTaocan and IsSetPaypass rules match, and they also appear in the Wi-Fi login query.
		CommandResultBo user = CommandResultBo.parse("{userkey:'standin-userkey-player01',datasmap:{uid:'10001',username:'player01'}}");
		user.setRember_passwrod(true, app);
		user.WriteLocalUserName("player01", app);
		user.WriteLocalPassword("secret01", app);
		CommonValue.SaveUserInfo(user, app);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** 取 from 最近启动的 Intent, 断言其目标并像宿主那样启动它 */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) throws Exception {
		// Several screens start their next activity only after a server reply, so this waits for
		// the start first. peek leaves the Intent in place, so get can then take it.
		assertTrue(StandIn.until(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume. Returning the controller lets callers add
		// windowFocusChanged before get.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * Reads a TextView's text as a String so it can be compared with equals.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * showedToast searches every toast shown so far in the test, not only the latest one.
	 */
	private static boolean toast(String text) {
		return ShadowToast.showedToast(text);
	}

	@Test
	public void buyDragonStones() throws Exception {
		// The factories keep their last request in static fields. Clearing them first means the
		// waits below see only this test's requests, and qqInstalled false makes the first QQ tap
		// fail.
		WXAPIFactory.lastReq = null;
		OpenApiFactory.lastPay = null;
		OpenApiFactory.qqInstalled = false;
		// getMyStoneNum supplies the balance that the screen shows as 1200.
		StandIn.rule("getMyStoneNum", "{}", "{status:0,datas:{iStone:'1200'}}");
		// Both weixinPay rules share the user and amount. The one with paymethod TENPAY answers
		// the QQ order with a token, and the other answers the WeChat order with a prepay id, so
		// the parameters pick the reply.
		StandIn.rule("weixinPay", "{username:'player01',usermoney:'5000',paymethod:'TENPAY'}",
				"{status:0,datas:{tokenid:'qq-token-1',callbackscheme:'qwallet1',bargainor_id:'b1'}}");
		StandIn.rule("weixinPay", "{username:'player01',usermoney:'5000'}", "{status:0,datas:{appid:'wx-app',mch_id:'m1',prepay_id:'wx-prepay-1'}}");
		Topup_recharge_Activity.NewInstance(host, "Stone_Type", "", "", "");
		Activity a = next(host, Topup_recharge_Activity.class).get();
		assertTrue(StandIn.until(() -> text(a, R.id.dragon_stone_num).equals("1200")));
		// money_btn_2 sets the amount that stone_to_money shows as 50; the orders that follow
		// match the rules with usermoney 5000.
		a.findViewById(R.id.money_btn_2).performClick();
		assertEquals("50", text(a, R.id.stone_to_money));
		// 微信: 下单后调起微信, 微信不在则不算付款
		a.findViewById(R.id.castby_weixin).performClick();
		assertTrue(StandIn.until(() -> WXAPIFactory.lastReq != null));
		assertEquals("wx-prepay-1", ((PayReq) WXAPIFactory.lastReq).prepayId);
		assertTrue(toast("支付失败，请检测是否安装微信"));
		// QQ 钱包: 未装 QQ 不下单; 装了则下单并调起 QQ 钱包
		a.findViewById(R.id.castby_QQ).performClick();
		assertTrue(toast("请安装QQ"));
		// With qqInstalled set, the second tap sends the TENPAY order, and its token comes back as
		// lastPay.tokenId.
		OpenApiFactory.qqInstalled = true;
		a.findViewById(R.id.castby_QQ).performClick();
		assertTrue(StandIn.until(() -> OpenApiFactory.lastPay != null));
		assertEquals("qq-token-1", OpenApiFactory.lastPay.tokenId);
		// 付款结果只来自微信交给回调页的应答: 没有应答不算付款, 测试自己交付的成功应答才算
		Topup_Dialog_View.OrderStatus = "-1";
		Activity none = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		// Idling the main looper runs any posted work, so the empty message is checked after the
		// page has settled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(none, R.id.txt_result_message));
		assertEquals("-1", Topup_Dialog_View.OrderStatus);
		// Command type 5 with errcode 0 is the response that the page shows as 支付成功 and records as
		// OrderStatus 0.
		Intent paid = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0);
		Activity ok = Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup().get();
		assertTrue(StandIn.until(() -> text(ok, R.id.txt_result_message).equals("支付成功。")));
		assertEquals("0", Topup_Dialog_View.OrderStatus);
	}

	// 龙石: 不点输入框直接输入数量, 按输入的数量下单
	@Test
	public void typedStoneAmount() throws Exception {
		WXAPIFactory.lastReq = null;
		StandIn.rule("getMyStoneNum", "{}", "{status:0,datas:{iStone:'1200'}}");
		// The rule answers only usermoney 3000, so the prepay id check shows that the typed
		// amount, not a preset, was sent.
		StandIn.rule("weixinPay", "{username:'player01',usermoney:'3000'}", "{status:0,datas:{appid:'wx-app',mch_id:'m1',prepay_id:'wx-prepay-3'}}");
		Topup_recharge_Activity.NewInstance(host, "Stone_Type", "", "", "");
		Activity a = next(host, Topup_recharge_Activity.class).get();
		((EditText) a.findViewById(R.id.input_recharge)).setText("3000");
		// The pay tap comes right after setText, without focusing the field, which is the case
		// under test.
		a.findViewById(R.id.castby_weixin).performClick();
		assertTrue(StandIn.until(() -> WXAPIFactory.lastReq != null));
		assertEquals("wx-prepay-3", ((PayReq) WXAPIFactory.lastReq).prepayId);
	}

	@Test
	public void topUpWallet() throws Exception {
		WXAPIFactory.lastReq = null;
		// Each rule serves one branch of the recharge menu: weixinPay for the 20 entered on the
		// WeChat page, tongLianPay for the bank page address, and cardToMoney for the 17-digit
		// card.
		StandIn.rule("weixinPay", "{username:'player01',usermoney:'2000'}", "{status:0,datas:{appid:'wx-app',mch_id:'m1',prepay_id:'wx-prepay-2'}}");
		StandIn.rule("tongLianPay", "{username:'player01'}", "{status:0,backUrl:'http://pay.example/tl?o=7'}");
		StandIn.rule("cardToMoney", "{cardName:'12345678901234567'}", "{status:0,datas:{msg:'已充值50元'}}");
		User_account_Recharge.NewInstance(host);
		Activity r = next(host, User_account_Recharge.class).get();
		// 微信储值
		r.findViewById(R.id.WeChatStoredValue_rl).performClick();
		// next is called on r because the recharge menu, not the host, starts each branch page.
		Activity w = next(r, Weixin_Recharge_Activity.class).get();
		((EditText) w.findViewById(R.id.edt_card_id)).setText("20");
		w.findViewById(R.id.btn_next_page).performClick();
		assertTrue(StandIn.until(() -> WXAPIFactory.lastReq != null));
		assertEquals("wx-prepay-2", ((PayReq) WXAPIFactory.lastReq).prepayId);
		// 手机银行: 服务器给的支付页
		r.findViewById(R.id.PrepaidMobilePhoneBank_rl).performClick();
		// The bank branch starts a page only after tongLianPay answers, so the test waits before
		// reading it; the url extra carries the backUrl from that reply.
		assertTrue(StandIn.until(() -> shadowOf(r).peekNextStartedActivity() != null));
		Intent web = shadowOf(r).getNextStartedActivity();
		assertEquals(Web_Browse.class.getName(), web.getComponent().getClassName());
		assertEquals("http://pay.example/tl?o=7", web.getStringExtra("url"));
		// 充值卡
		r.findViewById(R.id.CardStoredValue_rl).performClick();
		Activity c = next(r, Card_Recharge.class).get();
		((EditText) c.findViewById(R.id.edt_card_id)).setText("12345678901234567");
		c.findViewById(R.id.btn_next_page).performClick();
		// The wait covers the fixed success toast. The msg from cardToMoney is checked afterwards,
		// since showedToast searches all shown toasts.
		assertTrue(StandIn.until(() -> toast("充值成功")));
		assertTrue(toast("已充值50元"));
		// 网银付款申请的结果页; 执行结果页
		Activity bank = Robolectric.buildActivity(Card_Bank_Recharge.class).setup().get();
		bank.findViewById(R.id.btn_next_page).performClick();
		Activity page = next(bank, Result_Page_Activity.class).get();
		assertTrue(text(page, R.id.txt_result_message).startsWith("你的付款申请已提交成功"));
		// Type 1 selects the fail icon, which is checked through the resource id that the
		// background drawable was created from.
		Result_Erro_Info_Activity.NewInstance(host, "充值失败", 1);
		ImageView icon = (ImageView) next(host, Result_Erro_Info_Activity.class).get().findViewById(R.id.icon_infomation);
		assertEquals(R.drawable.fail, shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	@Test
	public void walletRefusesBadInputAndShowsServerErrors() throws Exception {
		// status 3 is a failing reply, and the balance screen below must show its error text.
		StandIn.rule("getMoney", "{}", "{status:3,error:'账户已冻结'}");
		// 微信储值只收整元
		Activity w = Robolectric.buildActivity(Weixin_Recharge_Activity.class).setup().get();
		((EditText) w.findViewById(R.id.edt_card_id)).setText("12.5");
		w.findViewById(R.id.btn_next_page).performClick();
		assertTrue(toast("系统只支持整元充值。"));
		// 充值卡号不足 17 位
		Activity c = Robolectric.buildActivity(Card_Recharge.class).setup().get();
		((EditText) c.findViewById(R.id.edt_card_id)).setText("1234567890123456");
		// The 16-digit number is one digit short of the 17-digit card accepted in topUpWallet.
		c.findViewById(R.id.btn_next_page).performClick();
		assertTrue(toast("卡号长度不对"));
		// 余额查询失败: 显示服务器的错误, 不显示金额
		Activity r = Robolectric.buildActivity(User_account_remainder_Activity.class).setup().get();
		// Waiting on the message keeps the empty-money check from running before the reply is
		// shown.
		assertTrue(StandIn.until(() -> text(r, R.id.txt_message_show).equals("账户已冻结")));
		assertEquals("", text(r, R.id.txt_money));
		// 转账: 支付密码不足 6 位
		Activity t = Robolectric.buildActivity(User_account_transfer_accounts_Activity.class).setup().windowFocusChanged(true).get();
		((EditText) t.findViewById(R.id.user_password)).setText("12345");
		// The screen was built with window focus, as in transfer, and 12345 has only five digits.
		t.findViewById(R.id.user_pay_ok).performClick();
		assertTrue(toast("支付密码错误。"));
	}

	@Test
	public void checkBalance() throws Exception {
		// userMoney 88.50 is shown in txt_money with 元 appended.
		StandIn.rule("getMoney", "{}", "{status:0,userMoney:'88.50'}");
		User_account_remainder_Activity.NewInstance(host);
		Activity a = next(host, User_account_remainder_Activity.class).get();
		assertTrue(StandIn.until(() -> text(a, R.id.txt_money).equals("88.50元")));
		assertEquals("查询成功", text(a, R.id.txt_message_show));
		// The recharge button opens the recharge menu and finishes the balance screen, so both the
		// started Intent and isFinishing are checked.
		a.findViewById(R.id.recharge_button).performClick();
		assertEquals(User_account_Recharge.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void transfer() throws Exception {
		StandIn.rule("getMoney", "{}", "{status:0,userMoney:'100'}");
		// payPass matches only the MD5 of 654321, so the request must carry the hashed password,
		// together with the account, amount and note typed below.
		StandIn.rule("payOtherAccount", "{otherAcc:'friend02',payMoney:'30',payPass:'" + utils.getMD5String("654321") + "',desc:'网费'}", "{status:0}");
		User_account_transfer_accounts_Activity.NewInstance(host);
		Activity a = next(host, User_account_transfer_accounts_Activity.class).windowFocusChanged(true).get();
		assertTrue(StandIn.until(() -> text(a, R.id.user_money_tv).equals("你的余额为100元")));
		((TextView) a.findViewById(R.id.edittext)).setText("friend02");
		((EditText) a.findViewById(R.id.money_value)).setText("30");
		((EditText) a.findViewById(R.id.DraweeRemarks_value)).setText("网费");
		((EditText) a.findViewById(R.id.user_password)).setText("654321");
		a.findViewById(R.id.user_pay_ok).performClick();
		// Success finishes the screen, and the toast is checked only once that has happened.
		assertTrue(StandIn.until(() -> a.isFinishing()));
		// After success the account is also saved as a JSON array under the AccountName_value id
		// used as the key.
		assertTrue(toast("转账成功。"));
		// 收款账户记入历史
		assertEquals("[\"friend02\"]", utils.ReadShareData(a, String.valueOf(R.id.AccountName_value)));
	}

	@Test
	public void buyInternetPackage() throws Exception {
		// Excute sends IsSetPaypass for player01 and, with this reply, starts
		// User_account_meal_purchase from the host.
		StandIn.rule("IsSetPaypass", "{username:'player01'}", "{status:0,datas:{statu:'201'}}");
		StandIn.rule("getSite", "{}", "{status:0,datas:[{portal_id:7,portal_name:'龙城网咖'},{portal_id:9,portal_name:'星空网吧'}]}");
		// getMeal is matched on siteID 9, the second site, and usedTaocan marks service 32 as in
		// use.
		StandIn.rule("getMeal", "{siteID:'9'}", "{status:0,datas:{taocanList:[{port_service_id:31,service_name:'包月'},{port_service_id:32,service_name:'包年'}],"
				+ "usedTaocan:[{port_service_id:32,service_name:'包年'}]}}");
		StandIn.rule("buyTaocan", "{serviceID:'32',num:'2',username:'player01'}", "{status:0,backUrl:'http://pay.example/meal?o=3'}");
		// getMyMeals returns iType 1, 2 and 7. Only the first two become rows, and row 1, the
		// iType 2 entry, shows residue_service_time 90 as minutes along with its invalid_time.
		StandIn.rule("getMyMeals", "{}", "{status:0,datas:[{iType:1,portal_name:'星空网吧',service_name:'包年',residue_flow:'512',invalid_time:'2027-01-01'},"
				+ "{iType:2,portal_name:'龙城网咖',service_name:'包时',residue_service_time:'90',invalid_time:'2027-02-01'},{iType:7,portal_name:'x'}]}");
		// 已设支付密码: 选网点
		Excute_QueryPayPassSetting.Excute(host);
		Activity site = next(host, User_account_meal_purchase.class).get();
		ListView sites = (ListView) site.findViewById(R.id.app_listView);
		assertTrue(StandIn.until(() -> sites.getAdapter().getCount() == 2));
		// Position 1 is the second site, whose portal_id 9 is the siteID in the getMeal rule.
		shadowOf(sites).performItemClick(1);
		site.findViewById(R.id.btn_next_page).performClick();
		// 选套餐 (默认选中在用的套餐), 数量, 去支付页
		Activity two = next(site, User_account_purchase_two.class).get();
		ListView meals = (ListView) two.findViewById(R.id.app_listView);
		assertTrue(StandIn.until(() -> meals.getAdapter().getCount() == 2));
		// Position 1 is service 32 包年, the entry listed in usedTaocan.
		assertEquals(1, meals.getCheckedItemPosition());
		((EditText) two.findViewById(R.id.AccountName_value)).setText("2");
		// The quantity 2 typed into AccountName_value and service 32 give buyTaocan its num and
		// serviceID. The page then finishes and opens the backUrl.
		two.findViewById(R.id.btn_next_page).performClick();
		assertTrue(StandIn.until(() -> two.isFinishing()));
		assertEquals("http://pay.example/meal?o=3", shadowOf(two).getNextStartedActivity().getStringExtra("url"));
		// 我的套餐: 只列类型 1-4
		Activity mine = Robolectric.buildActivity(User_account_Set_Meal.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.app_listView);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("90分钟", ((TextView) row.findViewById(R.id.txt_meal_all)).getText().toString());
		assertEquals("到期时间:2027-02-01", ((TextView) row.findViewById(R.id.txt_set_meal_datetime)).getText().toString());
	}

	@Test
	public void billsAndOrders() throws Exception {
		// Bill 6 has the later start_time, so it is row 0 and bill 5 is at position 1.
		StandIn.rule("getUserBill", "{}", "{status:0,datas:[{id:5,order_no:'NO5',status:'已到账',start_time:'2026-12-01 10:00',cash:'20',description:'微信充值'},"
				+ "{id:6,order_no:'NO6',status:'已支付',start_time:'2026-12-05 09:00',cash:'30',description:'上网套餐'}]}");
		// thirdPayOrderStatus is matched on BillID 5, the id of the row clicked below.
		StandIn.rule("thirdPayOrderStatus", "{BillID:'5'}", "{status:0,datas:{barname:'星空网吧',reservatedt:'2026-12-01 10:00',partition:'A区',"
				+ "computer:'12',money:'20',paytype:'微信',message:'已到账',barid:'88'}}");
		User_account_bill_new_Activity.NewInstance(host);
		Activity bills = next(host, User_account_bill_new_Activity.class).get();
		ListView list = (ListView) bills.findViewById(R.id.app_listView);
		assertTrue(StandIn.until(() -> list.getAdapter().getCount() == 2));
		// 新的在前
		assertEquals("上网套餐", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_set_meal)).getText().toString());
		shadowOf(list).performItemClick(1);
		Activity order = next(bills, AccountOrdDetailsActivity.class).get();
		assertTrue(StandIn.until(() -> text(order, R.id.barname).equals("星空网吧")));
		// The message is shown with two full-width spaces in front of it.
		assertEquals("　　已到账", text(order, R.id.message));
	}

	@Test
	public void wifiPortalLogin() throws Exception {
		// 网点的 Wi-Fi 认证网关: 先重定向到带 ssid 的地址, 再收登录请求
		HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Port 0 lets the system choose a free port, which is read back here to build the base
		// address the screen opens.
		String base = "http://127.0.0.1:" + portal.getAddress().getPort() + "/";
		List<String> logins = new ArrayList<String>();
		// Every path except /cgi-bin/index.cgi gets a 302 to the base with ssid=cafe01. The login
		// path records its raw query and answers with JSON wrapped in parentheses carrying
		// errorCode 0.
		portal.createContext("/", ex -> {
			String q = ex.getRequestURI().getRawQuery();
			byte[] body = "({\"errorCode\":\"0\"})".getBytes("UTF-8");
			if (ex.getRequestURI().getPath().equals("/cgi-bin/index.cgi")) {
				logins.add(q);
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			} else {
				ex.getResponseHeaders().add("Location", base + "?ssid=cafe01");
				ex.sendResponseHeaders(302, -1);
			}
			ex.close();
		});
		portal.start();
		try {
			// The connectivity shadow reports a connected Wi-Fi network to the screen.
			shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			Wifi_Setting.OpenUrl(base, host);
			Activity a = next(host, Wifi_Setting.class).get();
			assertTrue(StandIn.until(() -> text(a, R.id.user_password_mod_tv).equals("Wifi激活成功。")));
			// The query holds the username and password stored in setUp followed by the ssid from
			// the redirect, and it is the only login request the portal received.
			assertEquals(Arrays.asList("username=player01&userpasswd=secret01&cafe01"), logins);
		} finally {
			// stop(0) sits in finally so the port is freed even when an assertion fails.
			portal.stop(0);
		}
	}
}
