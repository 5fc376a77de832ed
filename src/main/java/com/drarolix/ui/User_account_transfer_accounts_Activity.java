/*
 * Transfers money from the user's balance to another account. onCreate requests "getMoney" to show
 * the balance, which is also kept in muser_current_money. The payee field is bound as a
 * SpinnerEditView on the first window-focus change. The pay button validates the password and
 * builds a JSON body with payee, amount, MD5-hashed password and remarks. It sends
 * "payOtherAccount" through payOtherAccountCallBack, which saves the payee entry and closes the
 * screen on success.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.EditTextClear;
import com.drarolix.view.SpinnerEditView;

import java.util.HashMap;

public class User_account_transfer_accounts_Activity extends Activity
		implements View.OnClickListener,  ApiClient.ClientCallback{
	
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private EditTextClear mmoney_value;
	private EditTextClear mDraweeRemarks_value;
	private TextView mret_submit_button;
	private Button muser_pay_ok;
	private EditTextClear muser_password;
	private TextView muser_money_tv;
	private String muser_current_money;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_transfer_accounts_ac);
		AppManager.getAppManager().addActivity(this);
		findview();
		ApiClient.RequestCommand(getCommand(), "", this, this, "");
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, User_account_transfer_accounts_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * Stays null until the first window-focus change, so GetViewJsonValue checks it before use.
	 */
	private SpinnerEditView mAccountName=null;
	private boolean flag=false;
	
	// Bind the account spinner once, after the window has been laid out
	@Override   
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // flag becomes true in the first pass, so the spinner is bound only once, on the first
        // focus change; later focus changes skip it.
        while(!flag){
        	this.mAccountName= SpinnerEditView.BindMenu(this, R.id.AccountName_value);
        	mAccountName.setHint("请录入收款账户");
        	flag=true;
        }
    }

	private void pubfindview(){
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		muser_money_tv = (TextView)findViewById(R.id.user_money_tv);
		muser_pay_ok = (Button) findViewById(R.id.user_pay_ok);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		muser_pay_ok.setOnClickListener(this);
	}
	
	private void findview() {
		pubfindview();
		mmoney_value = (EditTextClear) findViewById(R.id.money_value);
		mDraweeRemarks_value=(EditTextClear) findViewById(R.id.DraweeRemarks_value);
		muser_password = (EditTextClear)findViewById(R.id.user_password);
	}

	private String GetViewJsonValue(){
		String StrValue="";
		String password=muser_password.getText().toString();
		
		// The password is validated before anything else; on failure a message is shown and "" is
		// returned.
		boolean flag = utils.ValidatePassword(password);
		if(flag == false){
			utils.ShowMessage("支付密码错误。", this);
			return "";
		}
		
		HashMap<String,String> hash=new HashMap<String,String>();
		// Without a bound payee field, nothing is sent and an input-error message is shown.
		if(mAccountName!=null){
			String data =mAccountName.getCaption();
			hash.put("otherAcc", data);
			hash.put("payMoney", mmoney_value.getText().toString());
			// The password goes out as its MD5 hash from utils.getMD5String, not as typed.
			hash.put("payPass", utils.getMD5String(muser_password.getText().toString()));
			hash.put("desc", mDraweeRemarks_value.getText().toString());
			StrValue=utils.toJson(hash);
		}else{
			utils.ShowMessage("信息录入错误。", this);
			return "";
		}
		
		return StrValue;
	}
	
	public void SaveAccountName(){
		if(mAccountName!=null){
			// Stores the payee text just used; it is called only from the transfer callback after
			// success.
			mAccountName.putdata(mAccountName.getCaption());
		}
	}
	
	private void SendPayOtherAccount()
	{
		// An empty result means validation already failed and showed its own message.
		String StrValue=this.GetViewJsonValue();
		if(StrValue!="")
		{	
		   // The transfer answer goes to payOtherAccountCallBack, so this activity's balance
		   // onSuccess is not run for it.
		   ApiClient.RequestCommand("payOtherAccount", StrValue, new payOtherAccountCallBack(this), this, "转账成功。");
	       // The password field is cleared as soon as the request is issued, whatever the outcome.
	       this.muser_password.setText("");
		}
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
		case R.id.user_pay_ok:
     		SendPayOtherAccount();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For back, the screen is finished through AppManager and super is not called.
			AppManager.getAppManager().finishActivity(this);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		LinkedTreeMap<String, Object> data = ResultBo.getDatamap();
		if (ResultBo.IsSuceess()) {
			// The raw balance string is kept, and the label shows it between a prefix and a
			// currency suffix.
			this.muser_current_money = data.get("userMoney").toString();
			this.muser_money_tv.setText("你的余额为"+data.get("userMoney").toString()+"元");
		} else {
			muser_money_tv.setText(ResultBo.getError());
		}
	}
	
	@Override
	public void onFailure(String message) {
		muser_money_tv.setText(message);
	}
	
	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {
		return "getMoney";
	}

	
	/**
	 * Separate callback for the transfer, so its result never reaches the balance display logic.
	 */
	private class payOtherAccountCallBack implements ApiClient.ClientCallback {
		private Context mcontext;
		public  payOtherAccountCallBack(Context context) {
			mcontext=context;
		}
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if(ResultBo.IsSuceess())
			{
				// The payee is saved before the activity finishes; nothing is saved when the
				// transfer is not successful.
				User_account_transfer_accounts_Activity.this.SaveAccountName();
				((User_account_transfer_accounts_Activity)	mcontext).finish();		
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
			return "payOtherAccount";
		}

	}
}
