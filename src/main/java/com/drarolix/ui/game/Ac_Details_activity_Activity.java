/*
 * Shows the ac_details_activity layout, registers itself with AppManager and leaves through
 * AppManager when the back key, back arrow or back label is used. It also acts as its own
 * ApiClient.ClientCallback: onSuccess passes a result to BindData only when IsSuceess reports
 * true, and getCommand reports an empty name.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

public class Ac_Details_activity_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback{

	private ImageView mimg_back_page;
	private TextView mtxt_back_page;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered with AppManager, which every close path below also goes through, by calling
		// finishActivity.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.ac_details_activity);

		findview();
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		
		
		
	}
	/**
	 * Builds a one-entry map from the key "BillID" to the literal "OrdID" and serializes it with
	 * utils.toJson.
	 */
	private String CommandToJason() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BillID", "OrdID");
		return utils.toJson(map);
	}
	
	/**
	 * Static entry point: the screen starts from any Context and carries no extras.
	 */
	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Ac_Details_activity_Activity.class);
		context.startActivity(intent);
	}
	private void BindData(CommandResultBo ResultBo) {
		
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			BindData(ResultBo);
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
		return "";
	}
	/**
	 * The back key is consumed by finishing through AppManager and returns false; every other key
	 * goes to the default Activity handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean Result=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AppManager.getAppManager().finishActivity(this);
			break;
		default:
			Result=super.onKeyDown(keyCode,event);
			break;
		}
		return Result;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The arrow image and the text label close the screen the same way.
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		}
	}
	
	



}
