/*
 * Registration screen that validates an account name and a password typed twice, then sends them
 * as a "registerUser" request. findview wires the back image, the back text and the register
 * button to onClick. The register button runs GetViewValue and sends its JSON only when validation
 * passed. The activity is added to AppManager on creation, and every exit, including the hardware
 * back key, goes through AppManager.finishActivity. A successful reply stores the user info, shows
 * the Welcome screen and closes this one.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

import tools.MD5Util;

public class User_account_Activity extends Activity implements View.OnClickListener,
		ApiClient.ClientCallback {
	private ImageView mImgBack_Page;// 返回
	private TextView mTextBack_Page;// 返回
	private Button mRegister_button;// 注册
	private EditText mAccountName, mPassWord, mPaymentPassWord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_ac);
		findview();
		// 程序管理类
		AppManager.getAppManager().addActivity(this);
	}

	private void findview() {
		mAccountName = (EditText) findViewById(R.id.AccountName_value);
		mPassWord = (EditText) findViewById(R.id.PassWord_value);
		mPaymentPassWord = (EditText) findViewById(R.id.PaymentPassWord_value);
		mImgBack_Page = (ImageView) findViewById(R.id.img_back_page);
		mTextBack_Page = (TextView) findViewById(R.id.txt_back_page);
		mRegister_button = (Button) findViewById(R.id.register_button);
		mTextBack_Page.setOnClickListener(this);
		mImgBack_Page.setOnClickListener(this);
		mRegister_button.setOnClickListener(this);
	}

	/**
	 * Checks run in this order: account format, confirm field not empty, both fields equal,
	 * password format, account not equal to password. The first failure shows its message and
	 * returns the empty string. For example, if both password fields equal the account name, the
	 * request is refused at the last check even when the earlier checks pass. The password goes
	 * into the JSON only as its MD5 string, under "userxxx".
	 */
	private String GetViewValue() {
		String username = mAccountName.getText().toString();
		String password = mPassWord.getText().toString();
		String confirmvalue = mPaymentPassWord.getText().toString();
		HashMap<String, String> userdata = new HashMap<String, String>();
		if (!utils.ValidateUserName(username)) {
			utils.ShowMessage("帐户不合法,账户是长度在6-30之间的字母、数字、点与@的字符串",
	                this);
			return "";
		} else if (confirmvalue.equals("")) {
			utils.ShowMessage("请录入确认密码。", this);
			return "";
		} else if (!confirmvalue.equals(password)) {
			utils.ShowMessage("二次密码录入不一致。", this);
			return "";
		} else if (!utils.ValidatePassword(password)) {
			utils.ShowMessage("密码非法,密码长度6-20之间", this);
			return "";
		} else if (username.equals(confirmvalue)) {
			utils.ShowMessage("用户名不能与密码一样", this);
			return "";
		} else {
			password = tools.MD5Util.getMD5String(password);
			userdata.put("username", username);
			userdata.put("userxxx", password);
			return utils.toJson(userdata);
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
		case R.id.register_button:
			String value = GetViewValue();
			if (!value.equals("")) {
				// The request is sent only when GetViewValue returned a non-empty string; on an
				// empty string the user has already seen a message.
				ApiClient.RequestCommand("registerUser", value, this, this, "");
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen through AppManager, like the two back controls, and
		// returns false instead of passing the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}

	@Override
	public void onFailure(String message) {

	}

	@Override
	public void onError(Exception ex) {

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			// Runs only on a successful reply, which stores the user info before the Welcome
			// screen is shown and this screen is closed; a failed reply leaves the screen open.
			CommonValue.SaveUserInfo(ResultBo, this);
			// 启动页
			Welcome.WelcomeShow(this);
			AppManager.getAppManager().finishActivity(this);
		}
	}

	@Override
	public String getCommand() {
		return "registerUser";
	}
}
