/*
 * Shows the about page. The installed version name is read at creation for later use, and the
 * version label is filled from utils.getCurVersion. Tapping the version row asks the server for
 * the app version with this activity as the callback, and a non-empty "updated" value in the reply
 * is shown next to the local version. The introduction row opens a help page in Web_Browse, while
 * the back key and both back controls close the page through AppManager.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.bo.Excute_getAppVersion;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

public class App_about_Activity extends Activity implements View.OnClickListener, com.drarolix.util.ApiClient.ClientCallback {
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private RelativeLayout mFunctionintroduction_rl;
	private EditText mVersion;
	private EditText mFunctionintroduction;
	private RelativeLayout mVersion_rl;
	private TextView mversion_info;
	private String curVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_about);
		AppManager.getAppManager().addActivity(this);
		// Runs before any tap can start the version check, so curVersion is ready when onSuccess
		// builds its message.
		getCurVersion(this);

		findview();

	}

	private void pubfindview() { // 查找公共区域
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);

	}

	private void findview() { // 查找控件，并增加事件
		pubfindview();
		mFunctionintroduction_rl = (RelativeLayout) findViewById(R.id.Functionintroduction_rl);
		mVersion_rl = (RelativeLayout) findViewById(R.id.Version_rl);
		mversion_info = (TextView) findViewById(R.id.version_info);
		mversion_info.setText("Version:" + utils.getCurVersion(this));
		mFunctionintroduction_rl.setOnClickListener(this);
		mVersion_rl.setOnClickListener(this);
	}

	private void GetViewValue() {

	}

	private void SetViewValue() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按键监听
			AppManager.getAppManager().finishActivity(this);
			// The back key goes through AppManager.finishActivity, the same path as the back
			// controls, and false is returned instead of passing the key to the superclass.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this); // back to pre page
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this); // back to pre page
			break;
		case R.id.Version_rl:
			Excute_getAppVersion.Excute(this, this);
			break;
		case R.id.Functionintroduction_rl:
			Web_Browse.OpenUrl("http://app.example/aboutApp.html", "", this);
			break;
		}
	}

	private void getCurVersion(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// If the package lookup throws, the exception is swallowed and curVersion stays null.
			curVersion = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) { // 唯一函数回掉
		String newVersion = ResultBo.GetKeyDatamap("updated");
		// The two versions are not compared here: any non-empty server value is shown, even one
		// equal to the local version.
		if (!newVersion.equals("")) {
			utils.ShowMessage("本机版本" + curVersion + ",服务器版本" + newVersion, this);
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
		return null;
	}
}
