/*
 * Loads a football guessing list by sending "getguesslist" with a JSON body of page 1 and type
 * "footbal". The request runs on create, and again when a screen started with request code 110
 * returns RESULT_OK. The callback stores the response's "url" as the help link and builds a
 * Soccer_ListviewAdapter from the whole response object. The help button opens that link in
 * Web_Browse and the return button finishes the activity.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarolix.adapter.Soccer_ListviewAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SoccerBall_GuessingCompetition extends Activity implements View.OnClickListener {

	private ListView soccer_listview;
	private ImageView soccer_helper,return_btn;
	ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {

		public void onSuccess(CommandResultBo ResultBo) {
			
			try {
				JSONObject jsonObject = ResultBo.getJSONObject();
				// getString throws JSONException when "url" is missing, so setData is skipped and
				// the list is not updated.
				help_url = jsonObject.getString("url");
				setData(jsonObject);
				 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 
		}

		public void onFailure(String message) {
			
		}

		@Override
		public void onError(Exception e) {
			
		}

		@Override
		public 	String getCommand() {
			// Returns null; ExcuteCommand passes the command name directly.
			return null;
		}
	};
	private String help_url;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 110 with RESULT_OK triggers a reload; every other result is ignored.
		if(requestCode==110){
			if(resultCode==RESULT_OK){
				ExcuteCommand();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soccer_ball__guessing_competition);
		findView();
		ExcuteCommand();
	}
	/**创建实例
	 * @param context
	 */
	public static void NewInstance(Context context){
		Intent intent = new Intent(context,SoccerBall_GuessingCompetition.class);
		context.startActivity(intent);
	}

	/**
	 *初始化
	 */
	private void findView() {
		soccer_listview = (ListView) findViewById(R.id.soccer_listview);
		
		soccer_helper = (ImageView) findViewById(R.id.soccer_helper);
		soccer_helper.setOnClickListener(this);
		
		return_btn = (ImageView) findViewById(R.id.soccer_return_btn);
		return_btn.setOnClickListener(this);
	}

	/**
	 * 封装json 接口参数
	 * @return
	 */
	private String tojson() {
		Map<String ,String> map = new HashMap<String, String>();
		// The page is always 1, so only the first page is requested.
		map.put("page", 1+"");
		map.put("type", "footbal");
		
		return utils.toJson(map);
	}

	/**
	 * ListView 列表事件执行
	 */
	private void ExcuteCommand() {
		ApiClient.RequestCommand("getguesslist", tojson(), CallBack, this, "");
	}

	/**
	 * ListView 布局数据设置
	 * @param jsonObject
	 */
	private void setData(JSONObject jsonObject) {
		Soccer_ListviewAdapter adapter = new Soccer_ListviewAdapter(this, jsonObject);
		soccer_listview.setAdapter(adapter);
		
	}

	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.soccer_return_btn:
			finish();
			break;
		case R.id.soccer_helper:
			// help_url stays null until the first successful response.
			Web_Browse.OpenUrl(help_url, "竞猜帮助", this);
			break;
		default:
			break;
			
		}
	}

}
