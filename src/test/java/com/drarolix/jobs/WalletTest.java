package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.ui.Topup_recharge_Activity;
import com.drarolix.ui.User_account_Recharge;
import com.drarolix.ui.User_account_remainder_Activity;
import com.drarolix.ui.User_account_transfer_accounts_Activity;
import com.drarolix.ui.Web_Browse;
import com.drarolix.ui.Weixin_Recharge_Activity;
import com.drarolix.ui.Card_Recharge;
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
import org.robolectric.shadows.ShadowToast;

/** 钱包：买龙石、充值、余额、转账、上网套餐、账单、Wi-Fi 认证 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	private Activity host;

	@Before
	public void setUp() throws Exception {
		StandIn.rules();
		// 已登录且记住密码的用户, 如 User_Login 所存
		Application app = RuntimeEnvironment.getApplication();
		CommandResultBo user = CommandResultBo.parse("{userkey:'standin-userkey-player01',datasmap:{uid:'10001',username:'player01'}}");
		user.setRember_passwrod(true, app);
		user.WriteLocalUserName("player01", app);
		user.WriteLocalPassword("secret01", app);
		CommonValue.SaveUserInfo(user, app);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** 取 from 最近启动的 Intent, 断言其目标并像宿主那样启动它 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) throws Exception {
		assertTrue(StandIn.until(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean toast(String text) {
		return ShadowToast.showedToast(text);
	}

	@Test
	public void j28_buyDragonStones() throws Exception {
		WXAPIFactory.lastReq = null;
		OpenApiFactory.lastPay = null;
		OpenApiFactory.qqInstalled = false;
		StandIn.rule("getMyStoneNum", "{}", "{status:0,datas:{iStone:'1200'}}");
		StandIn.rule("weixinPay", "{username:'player01',usermoney:'5000',paymethod:'TENPAY'}",
				"{status:0,datas:{tokenid:'qq-token-1',callbackscheme:'qwallet1',bargainor_id:'b1'}}");
		StandIn.rule("weixinPay", "{username:'player01',usermoney:'5000'}", "{status:0,datas:{appid:'wx-app',mch_id:'m1',prepay_id:'wx-prepay-1'}}");
		Topup_recharge_Activity.NewInstance(host, "Stone_Type", "", "", "");
		Activity a = next(host, Topup_recharge_Activity.class).get();
		assertTrue(StandIn.until(() -> text(a, R.id.dragon_stone_num).equals("1200")));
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
		OpenApiFactory.qqInstalled = true;
		a.findViewById(R.id.castby_QQ).performClick();
		assertTrue(StandIn.until(() -> OpenApiFactory.lastPay != null));
		assertEquals("qq-token-1", OpenApiFactory.lastPay.tokenId);
	}

	@Test
	public void j29_topUpWallet() throws Exception {
		WXAPIFactory.lastReq = null;
		StandIn.rule("weixinPay", "{username:'player01',usermoney:'2000'}", "{status:0,datas:{appid:'wx-app',mch_id:'m1',prepay_id:'wx-prepay-2'}}");
		StandIn.rule("tongLianPay", "{username:'player01'}", "{status:0,backUrl:'http://pay.example/tl?o=7'}");
		StandIn.rule("cardToMoney", "{cardName:'12345678901234567'}", "{status:0,datas:{msg:'已充值50元'}}");
		User_account_Recharge.NewInstance(host);
		Activity r = next(host, User_account_Recharge.class).get();
		// 微信储值
		r.findViewById(R.id.WeChatStoredValue_rl).performClick();
		Activity w = next(r, Weixin_Recharge_Activity.class).get();
		((EditText) w.findViewById(R.id.edt_card_id)).setText("20");
		w.findViewById(R.id.btn_next_page).performClick();
		assertTrue(StandIn.until(() -> WXAPIFactory.lastReq != null));
		assertEquals("wx-prepay-2", ((PayReq) WXAPIFactory.lastReq).prepayId);
		// 手机银行: 服务器给的支付页
		r.findViewById(R.id.PrepaidMobilePhoneBank_rl).performClick();
		assertTrue(StandIn.until(() -> shadowOf(r).peekNextStartedActivity() != null));
		Intent web = shadowOf(r).getNextStartedActivity();
		assertEquals(Web_Browse.class.getName(), web.getComponent().getClassName());
		assertEquals("http://pay.example/tl?o=7", web.getStringExtra("url"));
		// 充值卡
		r.findViewById(R.id.CardStoredValue_rl).performClick();
		Activity c = next(r, Card_Recharge.class).get();
		((EditText) c.findViewById(R.id.edt_card_id)).setText("12345678901234567");
		c.findViewById(R.id.btn_next_page).performClick();
		assertTrue(StandIn.until(() -> toast("充值成功")));
		assertTrue(toast("已充值50元"));
	}

	@Test
	public void j30_checkBalance() throws Exception {
		StandIn.rule("getMoney", "{}", "{status:0,userMoney:'88.50'}");
		User_account_remainder_Activity.NewInstance(host);
		Activity a = next(host, User_account_remainder_Activity.class).get();
		assertTrue(StandIn.until(() -> text(a, R.id.txt_money).equals("88.50元")));
		assertEquals("查询成功", text(a, R.id.txt_message_show));
		a.findViewById(R.id.recharge_button).performClick();
		assertEquals(User_account_Recharge.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void j31_transfer() throws Exception {
		StandIn.rule("getMoney", "{}", "{status:0,userMoney:'100'}");
		StandIn.rule("payOtherAccount", "{otherAcc:'friend02',payMoney:'30',payPass:'" + com.drarolix.util.utils.getMD5String("654321") + "',desc:'网费'}", "{status:0}");
		User_account_transfer_accounts_Activity.NewInstance(host);
		ActivityController<User_account_transfer_accounts_Activity> ac = next(host, User_account_transfer_accounts_Activity.class);
		Activity a = ac.windowFocusChanged(true).get();
		assertTrue(StandIn.until(() -> text(a, R.id.user_money_tv).equals("你的余额为100元")));
		((TextView) a.findViewById(R.id.edittext)).setText("friend02");
		((EditText) a.findViewById(R.id.money_value)).setText("30");
		((EditText) a.findViewById(R.id.DraweeRemarks_value)).setText("网费");
		((EditText) a.findViewById(R.id.user_password)).setText("654321");
		a.findViewById(R.id.user_pay_ok).performClick();
		assertTrue(StandIn.until(() -> a.isFinishing()));
		assertTrue(toast("转账成功。"));
	}
}
