/*
 * Sets a payment password from two matching entries, with no old password asked for. The activity
 * registers with App_Temp_Manager rather than AppManager. Pressing submit runs GetViewValue, which
 * checks the entries and builds a JSON body with cfg "0" from the stored username. A non-empty
 * body is sent as "setPaypass". On a successful reply the screen records "201" through
 * CommonValue.WriteUserSettingPayPassword and closes every activity held by App_Temp_Manager.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.util.ApiClient;
import com.drarolix.util.App_Temp_Manager;
import com.drarolix.util.utils;
import com.drarolix.view.EditTextClear;

import java.util.HashMap;

public class user_account_payment_password_setting_Activity extends Activity implements View.OnClickListener
, ApiClient.ClientCallback{

	private ImageView mimg_back_page;// 返回
	private TextView mtxt_back_page;
	private TextView mret_submit_button; // 设置支付密码提交
	private EditTextClear mPaymentPassWord_value;//初次输入密码
	private EditTextClear mConfirmPaymentPassWord_value;//再次输入密码
	private EditText mPaymentPassWord;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_payment_password_setting_ac);
		// Registering with App_Temp_Manager means finishAllActivity in onSuccess closes this
		// screen together with the others in that group.
		App_Temp_Manager.getAppManager().addActivity(this);
		findview();
	}
	public static void NewInstance(Context context) {
		Intent intent = new Intent(context,
				user_account_payment_password_setting_Activity.class);
		context.startActivity(intent);
	}
	/**
	 * Binds the back views, the submit text view and both entry fields, and sets this activity as
	 * their click listener.
	 */
	private void  pubfindview()
	{
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
	    mtxt_back_page=(TextView)findViewById(R.id.txt_back_page);
	    //设置支付密码
		mret_submit_button =(TextView)findViewById(R.id.ret_submit_button);
		mPaymentPassWord_value =(EditTextClear)findViewById(R.id.PaymentPassWord_value);
		mConfirmPaymentPassWord_value =(EditTextClear)findViewById(R.id.ConfirmPaymentPassWord_value);
		
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
	
		mret_submit_button.setOnClickListener(this);
	}
	/**
	 * 实例化本窗口控件对象
	 */
	private void findview() {
		pubfindview();
		// This uses the same ID as mPaymentPassWord_value, so it refers to the same view read as a
		// plain EditText. GetViewValue reads only through mPaymentPassWord_value.
		mPaymentPassWord =(EditText)findViewById(R.id.PaymentPassWord_value);
	}
	 
		
	private String GetViewValue() {	
		
		String password = mPaymentPassWord_value.getText().toString();
		String confirmpassword = mConfirmPaymentPassWord_value.getText().toString();
		// Unlike the modify screens, the mismatch check comes before the format check, so two
		// differing invalid entries show the mismatch message.
		if(!password.equals(confirmpassword))
		{
			utils.ShowMessage("二次密输入不一致", this);
			return "";
		}
		//验证密码
		if (!utils.ValidatePassword(password)) {
			utils.ShowMessage("密码非法,密码长度6-20之间", this);
			return "";
		}
		// The user record supplies only the username. A null record, a null map or a map without
		// "username" all fall through to the not-found message.
		CommandResultBo	userinfo = CommonValue.GetUserInfo(this);
		if(userinfo!=null)
		{
			LinkedTreeMap<String, Object> lmap = userinfo.getDatasmap();
			if(lmap!=null&&lmap.containsKey("username"))
			{
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("username", lmap.get("username").toString());
				param.put("userxxx", utils.getMD5String(password));
				// cfg "0" marks this request apart from the modify screen's "1" under the same
				// command.
				param.put("cfg", "0");
				return utils.toJson(param);
			}
		}
		utils.ShowMessage("找不到系统用户", this);
		return "";
	}

	private void SetViewValue() {
	}

	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.img_back_page:// 退出
			// Both back views close only this screen with finish(), not through App_Temp_Manager.
			finish();
			break;
		case R.id.txt_back_page:// 退出
			finish();
			break;
		case R.id.ret_submit_button:// 设置支付密码确认
			String StrValue = GetViewValue();
			if(StrValue!="")
			{
				ApiClient.RequestCommand(this.getCommand(), StrValue, this, this,"");
			}
			
			break;

		default:
			break;
		}	
	}
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			// The setting flag is written before the screens are closed, so it is already saved
			// when the group of screens is finished.
			CommonValue.WriteUserSettingPayPassword(this,"201");
			App_Temp_Manager.getAppManager().finishAllActivity(); //返回主菜单
			
		}
	}
	@Override
	public void onFailure(String message) {
		
	}
	@Override
	public void onError(Exception e) {
		
	}
	@Override
	public String getCommand() {
		return "setPaypass";
	}
}
