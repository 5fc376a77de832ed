/*
 * Shows one message's title, content and time, read from the JSON string that NewInstance passes
 * in the "json" extra. The back image and the back text both close it through AppManager.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.ui.R;
import com.drarolix.util.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pk_MessageDetailsActivity extends Activity implements View.OnClickListener{
	private JSONObject json;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page,mescontent,insertDt,title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_message_details);
		getUsersNewsInfo();
		
	}
	private void findview(){
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mescontent = (TextView)findViewById(R.id.mescontent);
		insertDt = (TextView)findViewById(R.id.insertDt);
		title = (TextView)findViewById(R.id.title);
		
	}

	/**
	 * findview must run before BindData, because BindData writes to the views that findview binds.
	 */
	private void getUsersNewsInfo() {
		findview();
		String messageItem = this.getIntent().getStringExtra("json");
		try {
			json = new JSONObject(messageItem);
			BindData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	public static void NewInstance(Context context,String json) {
		Intent intent = new Intent(context,Game_Pk_MessageDetailsActivity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}

	

	/**
	 * Keys are read one at a time, so a missing "title" or "insertdt" throws after the earlier
	 * views were already set. getUsersNewsInfo catches the exception.
	 */
	private void BindData() throws JSONException {
		String content = json.getString("mescontent");
		mescontent.setText(content);
		title.setText(json.getString("title"));
		insertDt.setText(json.getString("insertdt"));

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

	
}
