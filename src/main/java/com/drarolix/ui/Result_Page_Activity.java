/*
 * Displays the message passed in the "result" extra and closes through AppManager when the user
 * taps the back image, taps the back text or presses the hardware back key. The activity registers
 * with AppManager in onCreate so that finishActivity can close it through that manager.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.util.AppManager;

public class Result_Page_Activity extends Activity implements View.OnClickListener {

	private ImageView mimg_back_page;
	private TextView mtxt_back_page;

	private TextView mtxt_result_message;
	private String mresult_message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_page_ac);
		Intent intent = getIntent();
		mresult_message = intent.getStringExtra("result");
		findview();
		// Registered after the views are bound, so a failure in findview happens before the
		// activity is added.
		AppManager.getAppManager().addActivity(this);

	}

	/**
	 * 初始化控件
	 */
	private void findview() {
		mimg_back_page = (ImageView) this.findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) this.findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mtxt_result_message = (TextView) this.findViewById(R.id.txt_result_message);
		mtxt_result_message.setText(mresult_message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			// The image and the text both close the page in the same way.
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AppManager.getAppManager().finishActivity(this);
			// After finishing, false is returned without calling super, so the key is not reported
			// as handled and the default back handling is skipped.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
