/*
 * Settings screen whose rows open other screens, open web pages, run a command or log out.
 * onCreate reads the installed version name into curVersion before findview, because findview
 * writes it into tv_version. The version row runs Excute_getAppVersion with this activity as
 * callback, and onSuccess shows the local and server versions in a message when the result's
 * "updated" value is not empty. The remaining rows launch chat record, permission, comment,
 * password and protection screens, run the pay-password query, or call utils.logout.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.bo.Excute_QueryPayPassSetting_Set;
import com.drarolix.bo.Excute_getAppVersion;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.Password_protection_modify_Activity;
import com.drarolix.ui.Password_protection_setting_Edit_Activity;
import com.drarolix.ui.R;
import com.drarolix.ui.Web_Browse;
import com.drarolix.ui.user_account_password_modify_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

public class Game_Pk_Set_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback {

	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	/*****************************
	 * 聊天记录
	 */
	private RelativeLayout mrl_one;
	/*****************************
	 * 授权登陆
	 */
	private RelativeLayout mrl_two;
	/*****************************
	 * 帮助说明
	 */
	private RelativeLayout mrl_three;
	/*****************************
	 * 版本更新
	 */
	private RelativeLayout mrl_four;
	/*****************************
	 * 关于我们
	 */
	private RelativeLayout mrl_five;
	/**
	 * Row that opens Game_Pk_Comment_Activity.
	 */
	private RelativeLayout mrl_six;

	/**
	 * Second group of rows, bound to the ids two_rl to five_rl; these are different views from
	 * rl_two to rl_five, which are stored in the mrl_ fields.
	 */
	private RelativeLayout rl_two, rl_three, rl_four;

	private RelativeLayout rl_five;

	private RelativeLayout rl_seven;

	private TextView tv_version;

	/**
	 * Installed version name; it stays null if the package lookup fails.
	 */
	private String curVersion;

	/**
	 * Looks up this app's own package; a NameNotFoundException is ignored and curVersion keeps its
	 * previous value.
	 */
	private void getCurVersion(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			curVersion = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_set);
		// Must come before findview, which sets tv_version from curVersion.
		getCurVersion(this);
		findview();
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);

		mrl_one = (RelativeLayout) findViewById(R.id.rl_one);
		mrl_two = (RelativeLayout) findViewById(R.id.rl_two);
		mrl_three = (RelativeLayout) findViewById(R.id.rl_three);
		mrl_four = (RelativeLayout) findViewById(R.id.rl_four);
		mrl_five = (RelativeLayout) findViewById(R.id.rl_five);
		mrl_six = (RelativeLayout) findViewById(R.id.rl_six);
		rl_seven = (RelativeLayout) findViewById(R.id.rl_seven);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(curVersion);
		mrl_one.setOnClickListener(this);
		mrl_two.setOnClickListener(this);
		mrl_three.setOnClickListener(this);
		mrl_four.setOnClickListener(this);
		mrl_five.setOnClickListener(this);
		mrl_six.setOnClickListener(this);
		rl_seven.setOnClickListener(this);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);

		rl_two = (RelativeLayout) findViewById(R.id.two_rl);
		rl_three = (RelativeLayout) findViewById(R.id.three_rl);
		rl_four = (RelativeLayout) findViewById(R.id.four_rl);
		rl_five = (RelativeLayout) findViewById(R.id.five_rl);

		rl_two.setOnClickListener(this);
		rl_three.setOnClickListener(this);
		rl_four.setOnClickListener(this);
		rl_five.setOnClickListener(this);

	}

	private String CommandToJason() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BillID", "OrdID");
		return utils.toJson(map);
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Game_Pk_Set_Activity.class);
		context.startActivity(intent);
	}

	private void BindData(CommandResultBo ResultBo) {

	}

	/**
	 * Result of the version request started from the rl_four row. The message appears whenever
	 * "updated" is non-empty, even if it matches the local version; for example, local "1.0" and
	 * "updated" "1.2" give a message naming both.
	 */
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		String newVersion = ResultBo.GetKeyDatamap("updated");
		if (!newVersion.equals(""))
			utils.ShowMessage("本机版本" + curVersion + ",服务器版本" + newVersion, this);
	}

	@Override
	public void onFailure(String message) {

	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {
		return "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes through AppManager and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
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
		case R.id.rl_one: // 聊天记录
			Game_Pk_Message_Record_Activity.NewInstance(this);
			break;
		case R.id.rl_two: // 授权登录
			Game_Pk_Permission_Activity.NewInstance(this);
			break;
		case R.id.rl_three: // 帮助说明
			// Opens the help page in Web_Browse with the help title.
			Web_Browse.OpenUrl("http://app.example/index.php?m=frame&a=index&door=help", "帮助说明", this);
			
			break;
		case R.id.rl_four: // 版本更新
			// This activity is passed as the callback, so the answer arrives in onSuccess above.
			Excute_getAppVersion.Excute(this, this);
			break;
		case R.id.rl_five: // 关于我们
			// Opens the about page in Web_Browse with the about title.
			Web_Browse.OpenUrl("http://app.example/index.php?m=frame&a=index&door=about", "关于我们", this);
			break;
		case R.id.two_rl:
			Intent i1 = new Intent(this, user_account_password_modify_Activity.class);
			startActivity(i1);
			break;
		case R.id.three_rl:
			Intent i2 = new Intent(this, Password_protection_setting_Edit_Activity.class);
			startActivity(i2);
			break;
		case R.id.four_rl:
			Intent i3 = new Intent(this, Password_protection_modify_Activity.class);
			startActivity(i3);
			break;
		case R.id.five_rl:
			// Only the context is passed, so no callback from this activity is given to this
			// request.
			Excute_QueryPayPassSetting_Set.Excute(this);
			break;
		case R.id.rl_six:
			Game_Pk_Comment_Activity.NewInstance(this);
			break;
		case R.id.rl_seven: // 退出登录
			// Logs out through utils.logout, passing this activity.
			utils.logout(this);
			break;
		}
	}
}
