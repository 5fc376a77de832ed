/*
 * A screen with two back controls, an image and a text. It registers itself with AppManager in
 * onCreate, and a tap on either control asks AppManager to finish it.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.util.AppManager;

public class LOL_game_record extends Activity implements View.OnClickListener {
	ImageView lol_img_back_page;
	TextView lol_txt_back_page;
	
	public static void NewInstance(Context context, String type) {
		Intent intent = new Intent(context, LOL_game_record.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering with AppManager lets onClick close this screen through the same manager.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_lol_game_record);
		findView();
	}
	//findview
	private void findView(){
		lol_txt_back_page=(TextView)findViewById(R.id.lol_txt_back_page);
		lol_txt_back_page.setOnClickListener(this);
		lol_img_back_page=(ImageView) findViewById(R.id.lol_img_back_page);
		lol_img_back_page.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lol_img_back_page:
			// Both back controls take the same path through AppManager.
			AppManager.getAppManager().finishActivity(this);
			break;
        case R.id.lol_txt_back_page:
			AppManager.getAppManager().finishActivity(this);
        	break;
		default:
			break;
		}
		
	}
	
}
