/*
 * Receives WeChat payment results and shows them on a result page. Intents from onCreate and
 * onNewIntent go to the WeChat API. Its onResp forwards the payment error code through a Handler.
 * The handler sets the message text and records the code in i. The back controls then use i to
 * decide how much of the app to close.
 */
package com.drarolix.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.ui.R;
import com.drarolix.util.App_Temp_Manager;
import com.drarolix.view.Topup_Dialog_View;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,
		View.OnClickListener {

	private IWXAPI api;

	private TextView mtxt_result_message;

	private String mresult_message;

	private ImageView mimg_back_page;

	private TextView mtxt_back_page;

	private int i = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Errors in setup or intent handling are only logged, so findview still runs.
		try {
			setContentView(R.layout.pay_result);
			api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
			// The handler message posted during this call runs after onCreate returns, and by then
			// findview has set up the text view.
			api.handleIntent(getIntent(), this);
			App_Temp_Manager.getAppManager().addActivity(WXPayEntryActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findview();
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mtxt_result_message = (TextView) findViewById(R.id.txt_result_message);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes getIntent return the newest result intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		 // 5: 微信支付的回调类型
		 if (resp.getType() == 5) {
			 // The error code becomes the message's what value, and codes other than -1, -2 and 0
			 // leave the text unchanged.
			 notifymessage.sendEmptyMessage(resp.errCode);		 
			}
		}

		private void closeActive() {
			// Only a successful payment closes every tracked activity. Otherwise only this page
			// closes, and that includes the case where no result has arrived, since i starts at
			// -1.
			if(i==0){
				App_Temp_Manager.getAppManager().finishAllActivity();
			}else{
				App_Temp_Manager.getAppManager().finishActivity(this);
			}
		}

		private Handler notifymessage = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					//错误
					i=-1;
					mtxt_result_message.setText("支付错误。");
					break;
				case -2:
					//用户点击取消并返回
					i=-2;
					mtxt_result_message.setText("用户取消支付成功。");
					break;
				case 0:
					//成功。
					i=0;
					mtxt_result_message.setText("支付成功。");
					// A successful payment also sets the shared order status to "0".
					Topup_Dialog_View.OrderStatus="0";
					break;
				}
				super.handleMessage(msg);
			}
		};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			closeActive();
			break;

		case R.id.txt_back_page:
			closeActive();
			break;
		}
	}
}
