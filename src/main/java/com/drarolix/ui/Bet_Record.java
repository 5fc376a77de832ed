/*
 * Shows the user's guessing records. The quizrecord command for page 1 is sent through ApiClient
 * on create and on each pull-to-refresh, and the callback reads the response's "datas" array.
 * rebuilderData marks each record with a "time_show" flag that tells whether its guesstime slice
 * differs from the previous record's, and the marked array is bound to Bet_record_listAdapter.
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

public class Bet_Record extends Activity implements View.OnClickListener{

	private ImageView bet_Record_return_btn;
	private PullableListView bet_record_listview;
	private PullToRefreshLayout refreshlayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bet__record);
		findView();
		ExcuteCommand();
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context,Bet_Record.class);		
		context.startActivity(intent);
	}
    
	private void findView(){
		refreshlayout=(PullToRefreshLayout) findViewById(R.id.bet_refresh_view);
		bet_record_listview=(PullableListView) findViewById(R.id.bet_Record_listview);
		bet_Record_return_btn=(ImageView) findViewById(R.id.bet_Record_return_btn);
		bet_Record_return_btn.setOnClickListener(this);
		refreshlayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				ExcuteCommand();
				// The refresh is reported as successful as soon as RequestCommand returns, without
				// waiting for the callback.
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more fetches nothing and only closes the footer; every request asks for
				// page 1.
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				
			}
		});
	}
	
	private String tojson() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("type", "basketbal");
		return utils.toJson(map);
	}

	private void ExcuteCommand() {
		ApiClient.RequestCommand("quizrecord", tojson(), CallBack, this, "");
	}
	
    ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {
	
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		try {
			// A missing "datas" key throws here, so the list keeps what it showed before.
			JSONArray jsonArray = ResultBo.getJSONObject().getJSONArray("datas");
		     JSONArray mjArray=rebuilderData(jsonArray);
			setData(mjArray);
		} catch (JSONException e) {
			e.printStackTrace();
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
		return null;
	}
 };
	
 private void setData(JSONArray jsonArray){
	 Bet_record_listAdapter adapter=new Bet_record_listAdapter(this, jsonArray);
	 bet_record_listview.setAdapter(adapter);
 }

   private JSONArray rebuilderData(JSONArray jsonArray){
	   JSONArray mmjArray=new JSONArray();
	   // An empty input gives an empty array.
	   if(jsonArray.length()==0){
		   return mmjArray;
	   }else{
		   for(int i=0;i<jsonArray.length();i++){
				try {
					if(i>0){
					// Compares characters 5 through 10 of guesstime with the previous record's, so
					// guesstime must be at least 11 characters long. Example: if the first two of
					// three records share that slice, they get time_show "true", "false", "true".
					String guessingtime=jsonArray.getJSONObject(i).getString("guesstime").substring(5 ,11);
					String beforeguessingtime=jsonArray.getJSONObject(i-1).getString("guesstime").substring(5,11);
					if(guessingtime.equals(beforeguessingtime)){
						// put writes into the record objects of the input array itself, and the
						// result holds those same objects.
						jsonArray.getJSONObject(i).put("time_show","false");
					}else{
						jsonArray.getJSONObject(i).put("time_show","true");
					}
				}if(i==0){
					// The first record always shows its time.
					jsonArray.getJSONObject(i).put("time_show","true");
				}
					 // A record that throws JSONException is not added, so the result can be
					 // shorter than the input.
					 mmjArray.put(jsonArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
		   } 
	  return mmjArray;
   }
}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bet_Record_return_btn:
			finish();
			break;

		default:
			break;
		}
		
	}
}
