/*
 * A menu screen used before a payment password exists: one row opens the payment-password setup
 * screen. The activity registers itself with App_Temp_Manager, but its back controls and Back key
 * close it through AppManager.finishActivity.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.util.AppManager;
import com.drarolix.util.App_Temp_Manager;

public class Pay_password_manage_setting_Activity extends Activity implements View.OnClickListener {
	private ImageView mimg_back_page;
	private TextView  mtxt_back_page;
	private RelativeLayout mPaymentPassWord_rl,mpayment_password_ret_rl,muser_password_modify_rl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_password_manage_setting_ac);
		// The activity is added to App_Temp_Manager here, not to AppManager.
		App_Temp_Manager.getAppManager().addActivity(this);
		findview();
}
	public static void NewInstance(Context context)
	{
		Intent intent=new Intent(context,Pay_password_manage_setting_Activity.class);
		context.startActivity(intent);
	}
	private void findview()
	{
		mimg_back_page=(ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page=(TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		
		// Only this row is looked up and wired; onClick routes it to the setup screen.
		mPaymentPassWord_rl=(RelativeLayout) findViewById(R.id.PaymentPassWord_rl);
		mPaymentPassWord_rl.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.PaymentPassWord_rl:
			//支付密码设置
			user_account_payment_password_setting_Activity.NewInstance(this);
			break;
		default:
			break;
		}
	}
	//监听按钮点击事件
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean tag=false;
			// Key code 4 is the Back key; it closes the screen, and other keys get the default
			// handling.
			if(keyCode==4)
			{
				AppManager.getAppManager().finishActivity(this);
			}else
			{
				tag= super.onKeyDown(keyCode, event);
			}
			return tag;
		}
}
