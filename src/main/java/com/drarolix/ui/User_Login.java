/*
 * Shows the login screen, validates the typed account and password, and sends a "loginUser"
 * request through ApiClient with this activity as its callback. findview wires the controls and
 * fills the account field and the remember-password box from the stored user info. The box's
 * listener writes its state back whenever the user toggles it. Pressing the login button clears
 * the "idcard" shared value and calls UserLogin, which calls GetView to validate the input and
 * build the JSON body. A successful reply makes onSuccess store the name, password and user info,
 * sign in with the analytics agent and replace this screen with Main.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.drarolix.bo.User_dataBO;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.module.main.Main;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;
import com.umeng.analytics.MobclickAgent;

public class User_Login extends Activity implements View.OnClickListener,
		ApiClient.ClientCallback, CompoundButton.OnCheckedChangeListener {

	private Button mUser_login_button;// 登陆
	private TextView mUserName, mUserPassWrod;
	/**
	 * Set by GetView on each login attempt and read later in onSuccess, so the values saved there
	 * are the ones that were sent.
	 */
	public String UserName;
	private Context mContext;
	private CheckBox mchk_remember_password;// 记住密码
	private Button mUser_register_button;// 注册
	private TextView mUser_password_forget;// 忘记密码
	public String PassWord;
	/**
	 * Storage key under which onCheckedChanged saves the user info after the remember-password
	 * flag changes.
	 */
	private String key = "user_data";
	private int itemh;
	private int itemw;
	private User_dataBO user_databo = new User_dataBO(User_Login.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		itemh = utils.dip2px(this, 150);
		itemw = utils.dip2px(this, 150);
		try {
			setContentView(R.layout.user_login_page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findview();
		// Fills the shared CommonValue.displaysMetrics object with this display's metrics, for any
		// other code that reads that object.
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(CommonValue.displaysMetrics);

	}

	private void findview() {
		mUserName = (TextView) findViewById(R.id.user_name);
		mUserPassWrod = (TextView) findViewById(R.id.user_password);
		mUser_password_forget = (TextView) findViewById(R.id.user_password_forget);
		mUser_password_forget.setOnClickListener(this);
		mchk_remember_password = (CheckBox) findViewById(R.id.chk_remember_password);
		// Loaded once here and used both for the checkbox state and, through SetView, for the
		// saved account name.
		CommandResultBo resultBo = CommonValue.GetUserInfo(this);
		// The checked state is set before the listener below is attached, so restoring it does not
		// fire onCheckedChanged and does not write the info back.
		mchk_remember_password.setChecked(resultBo.getRember_passwrod(this));
		mchk_remember_password.setOnCheckedChangeListener(this);
		mUser_login_button = (Button) findViewById(R.id.user_ok);
		mUser_login_button.setOnClickListener(this);
		mUser_register_button = (Button) findViewById(R.id.user_register_button);
		mUser_register_button.setOnClickListener(this);
		SetView(resultBo);
	}

	private void SetView(CommandResultBo resultBo) {
		mUserName.setText(resultBo.GetLocalUserName(this));
	}
	public void OnLoginButtonClick(View v)
	{
		Intent intent = new Intent(User_Login.this,Main.class);
		startActivity(intent);
		finish();
	}

	// 校验输入并生成登录请求的 JSON,不合法时返回空串
	private String GetView() {
		// Checks run in order and stop at the first failure: the account is checked before the
		// password, so an invalid account shows only its own message. The password goes into the
		// map only as its MD5 string under "userxxx".
		LinkedTreeMap<String, String> logindata = new LinkedTreeMap<String, String>();
		UserName = mUserName.getText().toString();
		PassWord = mUserPassWrod.getText().toString();
		if (!utils.ValidateUserName(UserName)) {
			utils.ShowMessage("帐户不合法,账户是长度在6-30之间的字母、数字、点与@的字符串",
					this);
			return "";
		} else if (!utils.ValidatePassword(PassWord)) {
			utils.ShowMessage("密码非法,密码长度6-20之间", this);
			return "";
		} else {
			logindata.put("username",  UserName);
			logindata.put("userxxx",  utils.getMD5String(PassWord));
			return utils.toJson(logindata);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_ok:
			// The stored "idcard" value is cleared before every login attempt, including one that
			// then fails validation.
			utils.WriteShareData("idcard", "", this);
			UserLogin();
			break;
		case R.id.user_register_button:
			Intent intent = new Intent(User_Login.this,
					com.drarolix.ui.User_account_Activity.class);
			startActivity(intent);
			break;
		case R.id.user_password_forget:
			Intent intent2 = new Intent(User_Login.this,
					com.drarolix.ui.User_account_Ret_Password_Activity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	
	private void UserLogin() {
		String StrValue = GetView();
		// GetView returns the empty literal when validation fails, after it has already shown a
		// message, so no request is sent in that case.
		if (StrValue != "") {
			ApiClient.RequestCommand("loginUser", StrValue, this, this, "");
		}
	}

	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	private Bitmap getDrawable(String path, int zoom) {
		int mWidth;
		int mHeight;

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		mWidth = options.outWidth;
		mHeight = options.outHeight;
		// 按 2 的倍数缩小采样,直到不超过目标尺寸的两倍
		int s = 1;
		while ((mWidth / s > itemw * 2 * zoom)
				|| (mHeight / s > itemh * 2 * zoom)) {
			s *= 2;
		}

		options = new BitmapFactory.Options();
		options.inSampleSize = s;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		if (bm != null) {
			int h = bm.getHeight();
			int w = bm.getWidth();
			float ft = (float) w / h;
			float fs = (float) itemw / itemh;
			int neww;
			if (ft >= fs)
				neww = itemw * zoom;
			else
				neww = (int) (itemh * zoom * ft);
			int newh = ft >= fs ? (int) (itemw * zoom / ft) : itemh * zoom;
			float scaleWidth = neww / (float) w;
			float scaleHeight = newh / (float) h;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			bm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);

		} else
			bm = null;

		return bm;
	}

	@Override
	public void onFailure(String message) {

	}

	@Override
	public void onError(Exception ex) {

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Nothing happens on an unsuccessful reply; the screen stays open with its fields as
		// typed.
		if (ResultBo.IsSuceess()) {
			// UserName and PassWord hold what GetView read for this request; the password is
			// stored here as typed, not as the MD5 string that was sent.
			ResultBo.WriteLocalUserName(UserName, this);
			ResultBo.WriteLocalPassword(PassWord, this);

			CommonValue.SaveUserInfo(ResultBo, this);
			// The "uid" value is read from CommonValue after SaveUserInfo and passed as the
			// profile id for the analytics sign-in.
			String uid = CommonValue.GetDatasByKey("uid");
			// 账号统一
			MobclickAgent.onProfileSignIn(uid);
			Intent intent = new Intent(User_Login.this,
					com.drarolix.ui.module.main.Main.class);
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The screen finishes even if starting Main threw, because the exception is only
			// printed.
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// In findview only the remember-password box gets this listener, so the id check passes
		// for its changes.
		if (buttonView.getId() == mchk_remember_password.getId()) {
			// Reads the stored info again, sets only the remember flag and saves the result under
			// key, keeping the other stored fields as they were loaded.
			CommandResultBo resultBo = CommonValue
					.GetUserInfo(this);
			resultBo.setRember_passwrod(isChecked, this);
			resultBo.SaveToData(key, this);
		}
	}

	@Override
	public String getCommand() {
		return "loginUser";
	}

}
