/*
 * Startup screen that resets and reloads the stored user, records the display metrics other
 * screens read, fires the initial data requests and fades its layout in. The "getAppVersion"
 * request reports back to this activity, and its callbacks decide when to leave. A failure or
 * error always calls login, while a success calls it only when the reply's "updated" value is
 * longer than one character. login sends the user to User_Login or Main depending on isLogin, then
 * finishes this screen.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.drarolix.bo.Excute_GetBarArea_Init;
import com.drarolix.bo.Excute_getAppVersion;
import com.drarolix.bo.Excute_getQA;
import com.drarolix.citylist.data.CityData;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.module.main.Main;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.umeng.analytics.MobclickAgent;

public class Welcome extends Activity implements ApiClient.ClientCallback {
	public static void WelcomeShow(Context context) {
		Intent intent = new Intent(context, Welcome.class);
		context.startActivity(intent);
	}

	/**
	 * A user counts as logged in only when stored user info exists and USER_KEY is longer than 10
	 * characters.
	 */
	private boolean isLogin() {
		CommandResultBo user = CommonValue.GetUserInfo(this);
		if (user != null
				&& (CommonValue.USER_KEY != null && CommonValue.USER_KEY
						.length() > 10)) {
			return true;
		}
		return false;
	}

	private void InitCommand() {

		CityData.SetCityDatalistNull();
		Excute_getQA.Excute(this);
		Excute_GetBarArea_Init.Excute(this);
		Excute_getAppVersion.Excute(this, this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Runs before InitCommand, so USER_KEY and the display metrics are already set when
			// the requests start.
			InitLocalData();
			final View view = View.inflate(this, R.layout.welcome_ac, null);
			setContentView(view);
			InitCommand();
			StartAnimation(view);
		} catch (Exception ex) {

		}
	}

	private void InitLocalData() {
		AppManager.getAppManager().addActivity(this);
		CommonValue.UserInfoClear();
		CommandResultBo user = CommonValue.GetUserInfo(this);
		// CommonValue is cleared first, so USER_KEY is rebuilt from the freshly loaded user info.
		CommonValue.USER_KEY = user.getUserkey();
		getWindowManager().getDefaultDisplay().getMetrics(
				CommonValue.displaysMetrics);
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Welcome.class);
		context.startActivity(intent);
	}

	/**
	 * 添加动画
	 */
	private void StartAnimation(View view) {
		// Fades the layout from 30% to full opacity over one second.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(1000);
		view.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {

				redirectTo();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
	}

	private void redirectTo() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes through AppManager and returns false, so super's default back handling
			// does not run; other keys go to super.
			AppManager.getAppManager().finishActivity(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	private void login() {
		if (!isLogin()) {
			Intent intent = new Intent(this, User_Login.class);
			startActivity(intent);

			AppManager.getAppManager().finishActivity(this);
		} else {
			String uid = CommonValue.GetDatasByKey("uid");
			// Records the stored uid as the signed-in profile with Umeng analytics before opening
			// Main.
			MobclickAgent.onProfileSignIn(uid);
			Intent intent = new Intent(this, Main.class);
			startActivity(intent);
			AppManager.getAppManager().finishActivity(this);
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		String updated = ResultBo.GetKeyDatamap("updated");
		// An empty or one-character "updated" value leaves the user on this screen.
		if (updated.length() > 1) {
			login();
		}
	}

	@Override
	public void onFailure(String message) {
		login();
	}

	@Override
	public void onError(Exception e) {
		login();
	}

	@Override
	public String getCommand() {

		return "getAppVersion";
	}
}
