/*
 * Passes a URL from the intent's "url" extra, which OpenUrl supplies, to a WifiWebRequstTask
 * together with a text view from this layout. onCreate binds the views first because the task
 * needs the user_password_mod_tv view. The back controls and the back key all finish the screen
 * through AppManager.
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
import com.drarolix.view.WifiWebRequstTask;

public class Wifi_Setting extends Activity implements View.OnClickListener {

	private TextView mtxt_back_page;
	private ImageView mimg_back_page;
	private RelativeLayout mwebRelativeLayout;
	private TextView muser_password_mod_tv;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.wifi_setting_ac);
			findview();
			url = getIntent().getStringExtra("url");
			// The task is built with the url, the text view and this activity, then executed at
			// once. The activity registers with AppManager only after this, so an exception thrown
			// earlier leaves it unregistered.
			new WifiWebRequstTask(url, muser_password_mod_tv, this).execute();
			AppManager.getAppManager().addActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void OpenUrl(String url, Context context) {
		Intent intent = new Intent(context, Wifi_Setting.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mwebRelativeLayout = (RelativeLayout) findViewById(R.id.webRelativeLayout);
		muser_password_mod_tv = (TextView) findViewById(R.id.user_password_mod_tv);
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

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns false after finishing, so super does not also handle the back key; other
			// keys are passed to super.
			AppManager.getAppManager().finishActivity(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

}
