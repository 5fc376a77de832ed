/*
 * Shows the basketball guessing list. onCreate sends the getguesslist command for page 1 through
 * ApiClient, and the callback stores the help link and binds the whole response object to
 * Basketball_ListviewAdapter. The help icon opens that link in Web_Browse, and a RESULT_OK (-1)
 * return for request code 110 sends the request again and rebinds the list.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarolix.adapter.Basketball_ListviewAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Basketball_GuessingCompetition extends Activity implements
		View.OnClickListener {
	
	private ListView soccer_listview;
	private ImageView soccer_helper;
	/**
	 * Null until the first successful response. The help icon passes on whatever it holds at that
	 * moment.
	 */
	private String help_url;
	private ImageView return_btn;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		if (requestCode == 110 && resultCode == -1) {
			ExcuteCommand();
		} 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basketball_guessing_competition);
		findView();
		ExcuteCommand();
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context,
				Basketball_GuessingCompetition.class);
		context.startActivity(intent);
	}
	

	private void findView() {
		soccer_listview = (ListView) findViewById(R.id.soccer_listview);
		soccer_helper = (ImageView) findViewById(R.id.soccer_helper);
		soccer_helper.setOnClickListener(this);
		return_btn=(ImageView) findViewById(R.id.soccer_return_btn);
		return_btn.setOnClickListener(this);
	}

	private String tojson() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("type", "basketbal");
		return utils.toJson(map);
	}

	private void ExcuteCommand() {
		ApiClient.RequestCommand("getguesslist", tojson(), CallBack, this, "");
	}
	
	private void setData(JSONObject jsonObject){
		Basketball_ListviewAdapter adapter=new Basketball_ListviewAdapter(this, jsonObject);
		soccer_listview.setAdapter(adapter);
	}

	ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			try {
				JSONObject jsonObject = ResultBo.getJSONObject();
				// getString throws when "url" is missing, which skips setData, so the list is not
				// bound for that response.
				help_url=jsonObject.getString("url");
				setData(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Failures and errors are ignored, so the list keeps what it showed before.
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
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.soccer_return_btn:
			finish();
			break;
		case R.id.soccer_helper:
			Web_Browse.OpenUrl(help_url, "竞猜帮助", this);
			break;
		}
	}
}
