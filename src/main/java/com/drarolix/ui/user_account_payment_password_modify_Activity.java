/*
 * Lets the user change the payment password with the same flow as the login-password screen, but
 * with its own field IDs, JSON keys and command. onCreate inflates the layout, registers with
 * AppManager and binds the views, and any exception during that setup is caught. Pressing confirm
 * runs GetView, which validates the three entries and builds a JSON body with cfg set to "1". A
 * non-empty body is sent as the "setPaypass" command. A successful reply only closes the screen.
 * NewInstance lets other screens open it from just a Context.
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

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.EditTextClear;

import java.util.HashMap;

public class user_account_payment_password_modify_Activity extends Activity
		implements View.OnClickListener, ApiClient.ClientCallback{

	private ImageView mimg_back_page;// 返回
	private Button mconfirm_ok_button;
	private TextView mtxt_back_page;

	// 支付密码
	private EditTextClear mold_password;// 旧支付密码
	private EditTextClear mnew_password;// 新支付密码
	private EditTextClear mNewPaymentPassWord_value;//再次输入新密码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception from layout inflation or view lookup is caught here, so the activity still
		// opens, with only the views bound before the failure.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.user_account_payment_password_modify_ac);
			AppManager.getAppManager().addActivity(this);
			findview();

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Starts the screen without extras, since everything it needs comes from the stored user
	 * record.
	 */
	public static void NewInstance(Context context) {
		Intent intent = new Intent(context,
				user_account_payment_password_modify_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * 实例化本窗口控件对象
	 */
	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mconfirm_ok_button = (Button) findViewById(R.id.confirm_ok_button);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);

		mconfirm_ok_button.setOnClickListener(this);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);

		// Field names and layout IDs do not line up: mnew_password reads
		// ConfirmPaymentPassWord_value and the third field reads NewPaymentPassWord_value.
		// GetView's checks depend on this mapping.
		mold_password = (EditTextClear) findViewById(R.id.PaymentPassWord_value);
		mnew_password = (EditTextClear) findViewById(R.id.ConfirmPaymentPassWord_value);
		mNewPaymentPassWord_value =(EditTextClear) findViewById(R.id.NewPaymentPassWord_value);
		
	}

	/**
	 * 从控件获取值
	 * 
	 * @return 获取到的值
	 * */
	private String GetView() {
		String Reslut = "";
		CommandResultBo userinfo = CommonValue.GetUserInfo(this);
		if (userinfo == null) {

			return Reslut;
		}
		// Here the username comes from the stored user record itself, not from
		// CommonValue.GetDatasByKey.
		String username = userinfo.GetKeyDatasmap("username");
		String old_password = mold_password.getText().toString();
		String new_password = mnew_password.getText().toString();
		String confirm_password = mNewPaymentPassWord_value.getText().toString();

		// The old entry is validated first, then the new entry, then the two are checked for
		// sameness, then against the confirmation. The first failure shows a toast and returns the
		// empty Reslut.
		if (!utils.ValidatePassword(old_password)) {
			utils.ShowMessage("密码非法,密码长度6-20之间", this);
			return Reslut;
		}
		if (!utils.ValidatePassword(new_password)) {
			utils.ShowMessage("密码非法,密码长度6-20之间", this);
			return Reslut;
		}
		if (old_password.equals(new_password)) {
			utils.ShowMessage("新密码与旧密码一致", this);
			return Reslut;
		}
		if (!confirm_password.equals(new_password)) {
			utils.ShowMessage("二次新密码不一致", this);
			return Reslut;
		}
		// 生成Json
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("username", username);

		// Both passwords are MD5-hashed. cfg is fixed at "1", while the setting screen sends "0"
		// under the same command.
		data.put("userxxx", utils.getMD5String(new_password));
		data.put("useroldPass", utils.getMD5String(old_password));
		data.put("cfg", "1");
		Reslut = utils.toJson(data);

		return Reslut;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_back_page:// 退出
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:// 退出
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.confirm_ok_button:// 确定提交事件
			String StrValue = GetView();
			// Only a non-empty body from GetView triggers the network request.
			if (StrValue != "") {
				ApiClient.RequestCommand(this.getCommand(), StrValue, this, this,"");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// On success the screen just closes, and the saved user info is left unchanged.
		if (ResultBo.IsSuceess()) {// 重置成功
			AppManager.getAppManager().finishActivity(this);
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
		// This is the same command string as the payment-password setting screen. The cfg value in
		// the body is what differs between the two requests.
		return "setPaypass";
	}

}
