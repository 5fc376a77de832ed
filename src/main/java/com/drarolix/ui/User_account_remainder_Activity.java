/*
 * Shows the user's account balance. onCreate sends "getMoney" with an empty body. onSuccess writes
 * a status line and the userMoney value with a currency suffix, or the server's error text.
 * onFailure shows the failure message. The recharge button opens User_account_Recharge and closes
 * this screen. The back image, back text and back key all finish through AppManager.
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

public class User_account_remainder_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {

	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private Button mrecharge_button;
	private TextView mtxt_message_show;
	private TextView mtxt_money;

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context,
				User_account_remainder_Activity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.user_account_remainder_ac);
		findview();
		// Sent after findview because each callback writes to the text views bound there.
		ApiClient.RequestCommand(getCommand(), "", this, this, "");
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mrecharge_button = (Button) findViewById(R.id.recharge_button);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mrecharge_button.setOnClickListener(this);
		mtxt_message_show = (TextView) findViewById(R.id.txt_message_show);
		mtxt_money = (TextView) findViewById(R.id.txt_money);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.recharge_button:
			intent = new Intent(this, User_account_Recharge.class);
			startActivity(intent);
			// Recharge is started first, then this screen is finished through AppManager.
			AppManager.getAppManager().finishActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// The map is fetched before the success check but read only on success.
		LinkedTreeMap<String, Object> data = ResultBo
				.getDatamap();
		if (ResultBo.IsSuceess()) {
			mtxt_message_show.setText("查询成功");
			mtxt_money.setText(data.get("userMoney").toString() + "元");
		} else {
			mtxt_message_show.setText(ResultBo.getError());
			// The amount is blanked on error, so no earlier value stays on screen.
			mtxt_money.setText("");
		}
	}

	@Override
	public void onFailure(String message) {
		mtxt_message_show.setText(message);
		mtxt_money.setText("");
	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {
		return "getMoney";
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			// For back, the screen is finished here and super is not called.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
