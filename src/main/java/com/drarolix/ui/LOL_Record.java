/*
 * Shows the user's LOL quiz-bet records in a pull-to-refresh list. onCreate and every pull-down
 * refresh send the same "quizrecord" request for page 1. On a successful reply, CallBack takes the
 * "datas" array, rebuilderData adds a "time_show" flag to each record, and setData puts the result
 * into a new Bet_record_listAdapter. The return button finishes the activity.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fzh.PullToRefreshLayout;
import com.fzh.PullableListView;
import com.drarolix.adapter.Bet_record_listAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LOL_Record extends Activity implements View.OnClickListener{
	private PullToRefreshLayout refreshlayout;
	private PullableListView bet_record_listview;
	private ImageView bet_Record_return_btn;
	//新建
	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, LOL_Record.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bet__record);
		// Views must be bound before the first request so the callback has a list view to fill.
		findView();
		ExcuteCommand();
	}
    //findView
	private void findView(){
		refreshlayout =(PullToRefreshLayout) findViewById(R.id.bet_refresh_view);
		bet_record_listview=(PullableListView) findViewById(R.id.bet_Record_listview);
		bet_Record_return_btn=(ImageView)findViewById(R.id.bet_Record_return_btn);
		bet_Record_return_btn.setOnClickListener(this);
		// A pull down re-runs the same page-1 request, and the new adapter replaces the old list.
		refreshlayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			// 刷新
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				ExcuteCommand();
				// Called right after the request is issued, without waiting for CallBack to run.
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}

			// 加载
			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// Only closes the load-more indicator; tojson always asks for page 1, so no
				// further pages are fetched.
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		});
	}
	//转换json
	private String tojson() {
		Map<String, String> map = new HashMap<String, String>();
		// The page number and game type are fixed strings, so every request returns the same first
		// page of LOL records.
		map.put("page", "1");
		map.put("type", "LOL");
		return utils.toJson(map);
	}

	//执行command
	private void ExcuteCommand() {
		ApiClient.RequestCommand("quizrecord", tojson(), CallBack, this, "");
	}
	//显示listview
	private void setData(JSONArray jsonArray) {
		// A fresh adapter is built on each reply rather than updating the existing one.
		Bet_record_listAdapter adapter = new Bet_record_listAdapter(this, jsonArray);
		bet_record_listview.setAdapter(adapter);
	}
	//重建数据（判断是否显示时间）
	private JSONArray rebuilderData(JSONArray jsonArray){
		JSONArray mmjArray=new JSONArray();
		// An empty reply gives an empty array, so the list shows no rows.
		if (jsonArray.length()==0) {//判断是否返回了记录
			return mmjArray;
		}else {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					if (i>0) {//如果不是第一条记录
						// Requires each guesstime to be at least 11 characters long; characters 5
						// through 10 of this record and the previous one are compared.
						String guessingtime = jsonArray.getJSONObject(i).getString("guesstime").substring(5, 11);//获取一条记录的竞猜日期
						String beforeguessingtime = jsonArray.getJSONObject(i- 1).getString("guesstime").substring(5, 11);
						if (guessingtime.equals(beforeguessingtime)) {//如果当前这条的竞猜日期等于上一条则不显示时间
							jsonArray.getJSONObject(i).put("time_show", "false");
						} else {
							jsonArray.getJSONObject(i).put("time_show", "true");
						}
					}
				
					// The first record always shows its time because it has no previous record to
					// match.
					if (i==0) {
						jsonArray.getJSONObject(i).put("time_show", "true");
						
					}
					// The same JSONObject instances are copied into the new array, so the input
					// records also carry the added flag. A record whose read throws JSONException
					// is left out.
					mmjArray.put(jsonArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return mmjArray;
		}	
	}
	//CallBack
	ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			JSONArray jsonArray;
			try {
				// A reply without a "datas" array goes to the catch, and the list stays as it was.
				// onFailure and onError do nothing.
				jsonArray = ResultBo.getJSONObject().getJSONArray("datas");
				JSONArray mjArray=rebuilderData(jsonArray);
				setData(mjArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		@Override
		public String getCommand() {
			return null;
		}
		@Override
		public void onFailure(String message) {
			
		}
		@Override
		public void onError(Exception e) {
			
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bet_Record_return_btn:
			LOL_Record.this.finish();
			break;

		default:
			break;
		}
		
	}
}
