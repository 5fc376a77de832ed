/*
 * Recharge menu screen with three choices: one opens Weixin_Recharge_Activity, one opens
 * Card_Recharge, and one sends a "tongLianPay" request for the logged-in user. The reply to that
 * request arrives in onSuccess, which opens the reply's "backUrl" in Web_Browse. The activity
 * registers with App_Temp_Manager on creation, and both back controls close it through that
 * manager. NewInstance lets other code open this screen from a Context without building the Intent
 * itself.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.util.ApiClient;
import com.drarolix.util.App_Temp_Manager;
import com.drarolix.util.utils;

import java.util.HashMap;

public class User_account_Recharge extends Activity implements View.OnClickListener,
		ApiClient.ClientCallback {

	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private RelativeLayout mWeChatStoredValue_rl;// 微信储值
	private RelativeLayout mPrepaidMobilePhoneBank_rl;// 手机银行
	private RelativeLayout mCardStoredValue_rl;// 银行卡储值

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account__recharge_ac);
		App_Temp_Manager.getAppManager().addActivity(this);
		findview();
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, User_account_Recharge.class);
		context.startActivity(intent);
	}

	// 通联网银支付"tongLianPay"
	private void tongLianPay_command() {
		// The body holds only the account name, taken from the stored "username" value in
		// CommonValue; this screen sends no amount.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("username", CommonValue.GetDatasByKey("username"));
		String StrValue = utils.toJson(data);
		// This activity is the callback, so the reply is handled by onSuccess below.
		ApiClient.RequestCommand("tongLianPay", StrValue, this, this, "");
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mWeChatStoredValue_rl = (RelativeLayout) findViewById(R.id.WeChatStoredValue_rl);
		mPrepaidMobilePhoneBank_rl = (RelativeLayout) findViewById(R.id.PrepaidMobilePhoneBank_rl);
		mCardStoredValue_rl = (RelativeLayout) findViewById(R.id.CardStoredValue_rl);
		// The three option rows share onClick, which tells them apart by view id.
		mWeChatStoredValue_rl.setOnClickListener(this);
		mPrepaidMobilePhoneBank_rl.setOnClickListener(this);
		mCardStoredValue_rl.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			App_Temp_Manager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			App_Temp_Manager.getAppManager().finishActivity(this);
			break;
		case R.id.WeChatStoredValue_rl:// 微信充值
			Intent intent = new Intent(User_account_Recharge.this,
					com.drarolix.ui.Weixin_Recharge_Activity.class);
			startActivity(intent);
			break;
		case R.id.PrepaidMobilePhoneBank_rl:// 通联网银支付
			tongLianPay_command();
			break;
		case R.id.CardStoredValue_rl:// 银行卡充值
			Intent intent3 = new Intent(User_account_Recharge.this,
					com.drarolix.ui.Card_Recharge.class);
			startActivity(intent3);
			break;
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only a successful reply opens a page: the URL comes from the reply's "backUrl" entry and
		// is passed to Web_Browse with an empty second argument.
		if (ResultBo.IsSuceess()) {
			String url = ResultBo.GetKeyDatamap("backUrl");
			Web_Browse.OpenUrl(url, "", this);
		}
	}

	@Override
	public void onFailure(String message) {

	}

	@Override
	public void onError(Exception ex) {

	}
	@Override
	public String getCommand() {
		return null;
	}

}
