/*
 * Lets a signed-in user change the login password. onCreate registers the activity with AppManager
 * and binds the three password fields and three clickable views through findview. Pressing confirm
 * runs GetView, which checks the entries and builds a JSON body. A non-empty body is sent through
 * ApiClient.RequestCommand under the command from getCommand, and the reply comes back to
 * onSuccess, which stores the returned user info and closes the screen. The back arrow, back text
 * and hardware back key all close the screen through AppManager.
 */
package com.drarolix.ui;

import android.app.Activity;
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

/**
 * 修改登陆密码
 */
public class user_account_password_modify_Activity extends Activity implements View.OnClickListener,
		ApiClient.ClientCallback {

	private ImageView mimg_back_page;// 返回
	private Button mconfirm_ok_button;
	private TextView mtxt_back_page;
// 密码

	private EditTextClear mNewPassword_value;// 新密码
	private EditTextClear mCurrentPassword_value;// 旧密码
	private EditTextClear mConfirmNewPassword_value;// 再输入新密码
@Override
public void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);
	// Registering with AppManager lets every exit path below close the screen with finishActivity
	// instead of finish().
	AppManager.getAppManager().addActivity(this);
	this.setContentView(R.layout.user_account_password_modify_ac);
	// findview must run after setContentView, or findViewById finds none of the views.
	findview();
	
}

/**
 * 实例化本窗口控件对象
 */
private void findview() {
	mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
	mconfirm_ok_button = (Button) findViewById(R.id.confirm_ok_button);
	mtxt_back_page =(TextView)findViewById(R.id.txt_back_page);

	mconfirm_ok_button.setOnClickListener(this);
	mimg_back_page.setOnClickListener(this);
	mtxt_back_page.setOnClickListener(this);
	
	mNewPassword_value  = (EditTextClear) findViewById(R.id.NewPassword_value);
	mCurrentPassword_value  = (EditTextClear) findViewById(R.id.CurrentPassword_value);
	mConfirmNewPassword_value  = (EditTextClear) findViewById(R.id.ConfirmNewPassword_value);
	
	

}
		/**
		 * 从控件获取值
		 * 
		 * @return 获取到的值
		 * */
		private String GetView() {
			// Without a stored user nothing is read, and the empty string tells onClick not to
			// send anything.
			CommandResultBo	user = CommonValue.GetUserInfo(this);
	if (user == null) {
		return "";
	}
	String username = CommonValue.GetDatasByKey("username");
	String old_password = mCurrentPassword_value.getText().toString();
	String new_password = mNewPassword_value.getText().toString();
	String confirm_new_password = mConfirmNewPassword_value.getText().toString();

	// The checks stop at the first failure, so each press shows one message. For example, old
	// "abc123" and new "abc123" pass both format checks and stop at the equality check.
	if (!utils.ValidatePassword(new_password)) {
		utils.ShowMessage("密码非法,密码长度6-20之间", this);
		return "";
	}
	if (!utils.ValidatePassword(old_password)) {
		utils.ShowMessage("密码非法,密码长度6-20之间", this);
		return "";
	}
	if (old_password.equals( new_password)) {
		utils.ShowMessage("新密码与旧密码一致",this);
		return "";
	}
	if (!new_password.equals(confirm_new_password)) {
		utils.ShowMessage("二次新密码录入不一致", this);
		return "";
	}
	// 生成Json
	HashMap<String, String> data = new HashMap<String, String>();
	data.put("username", username);
	data.put("userOldxxx", utils.getMD5String(old_password));
	data.put("userxxx", utils.getMD5String(new_password));
	
	return utils.toJson(data);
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
		// The empty string is the only signal GetView gives for failed validation or a missing
		// user.
		if(!StrValue.equals(""))
		{
			// The activity is passed both as the context and as the callback, so the server reply
			// is handled by the methods below.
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
		// The back key closes the screen through AppManager and is not passed on to the default
		// handling.
		return false;

	} else {
		return super.onKeyDown(keyCode, event);
	}
		}

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
	if (ResultBo.IsSuceess()) {//更新成功
		// The returned result replaces the saved user info before the screen closes.
		CommonValue.SaveUserInfo(ResultBo, this);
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
	return "setPass";
}


}
