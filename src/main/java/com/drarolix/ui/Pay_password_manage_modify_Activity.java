/*
 * A menu screen for an existing payment password with two rows. One opens the screen for changing
 * the payment password, and the other opens the screen for retrieving it, each through that
 * activity's NewInstance. The back image, the back text and the Back key all close this screen
 * through AppManager. The activity registers itself with AppManager once its views are bound.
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

public class Pay_password_manage_modify_Activity extends Activity implements View.OnClickListener {
	private ImageView mimg_back_page;
	private TextView  mtxt_back_page;
	private RelativeLayout  mpayment_password_ret_rl,muser_password_modify_rl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_password_manage_modify_ac);
		findview();
		AppManager.getAppManager().addActivity(this);
}
	/**
	 * 静态实例类，Activity直接跳转
	 * @param context
	 */
	public static void NewInstance(Context context)
	{
		Intent intent=new Intent(context,Pay_password_manage_modify_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * 初始化各种控件
	 */
	private void findview()
	{
		mimg_back_page=(ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page=(TextView) findViewById(R.id.txt_back_page);
		
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		
		// Each row is clickable as a whole, and onClick tells them apart by view id.
		muser_password_modify_rl=(RelativeLayout) findViewById(R.id.user_password_modify_rl);
		muser_password_modify_rl.setOnClickListener(this);
		mpayment_password_ret_rl=(RelativeLayout) findViewById(R.id.payment_password_ret_rl);
		mpayment_password_ret_rl.setOnClickListener(this);

	}
	//监听按钮点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tag=false;
		// Key code 4 is the Back key; it closes the screen, and other keys go to the default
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.user_password_modify_rl:
			// Opens the screen for changing the payment password.
			user_account_payment_password_modify_Activity.NewInstance(this);
			break;
		case R.id.payment_password_ret_rl:
			//取回支付密码
			User_account_Ret_Payment_Password_Activity.NewInstance(this);
			break;
		default:
			break;
		}
	}
}
