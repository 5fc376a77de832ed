/*
 * Help screen that only shows the game_pk_my_help_activity layout and closes again. It registers
 * with AppManager on creation, and its back key and two back-page views finish it through the same
 * manager. It sends no ApiClient request in this code, so its callback methods and BindData do
 * nothing here. Game_Pk_Permission_Activity opens it through NewInstance.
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

public class Game_Pk_My_Help_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {


	private ImageView mimg_back_page;
	private TextView mtxt_back_page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registration lets the finishActivity(this) calls in onKeyDown and onClick close this
		// screen through AppManager.
		AppManager.getAppManager().addActivity(this);
		
		setContentView(R.layout.game_pk_my_help_activity);
		findview();
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
	}

	private String CommandToJason() {
		HashMap<String,String> sub=new HashMap<String,String>();
		sub.put("BillID", "OrdID");
		return utils.toJson(sub);

	}

	/**
	 * Opens the screen with a bare intent; the intent carries no extras.
	 */
	public static void NewInstance(Context context) {
		Intent mintent = new Intent(context, Game_Pk_My_Help_Activity.class);

		context.startActivity(mintent);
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
	public void onFailure(String error) {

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

		// Back finishes through AppManager instead of the default handling, and any other key goes
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 AppManager.getAppManager().finishActivity(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Both the back arrow and the back text close the screen in the same way.
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
			
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		}
	
	}
	

}
