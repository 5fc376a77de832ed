/*
 * Shows the user's betting records for the SSQ type. onCreate registers the screen with
 * AppManager, inflates the layout, wires the views and sends the lotterybetted request. The
 * request's callback builds a list adapter from the response's datas array. Tapping a row opens
 * Betting_record_detail with that row's cid, and the back image closes the screen through
 * AppManager.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarolix.adapter.Double_Betting_Record_Adapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class Double_Betting_Record extends Activity implements View.OnClickListener{
	
	private ImageView BettingRecord_img_back;
	private ListView betting_record_listview;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this); 
		setContentView(R.layout.activity_double__betting__record);
		findview();
		ExcuteCommand();
	}
	/**
	 * Starts this screen from any Context with no extras; onCreate always fetches the records
	 * anew.
	 */
	public static void NewInstance(Context context)
	{
		Intent intent=new Intent(context, Double_Betting_Record.class);
		context.startActivity(intent);
	}
	private void findview()
	{
		BettingRecord_img_back=(ImageView)findViewById(R.id.BettingRecord_img_back);
		betting_record_listview=(ListView)findViewById(R.id.betting_record_listview);
		BettingRecord_img_back.setOnClickListener(this);
		
	}
	/**
	 * The item listener uses the clicked position directly as an index into jsonarr, so it relies
	 * on the adapter showing one row per array element in array order. A row without a cid string
	 * throws JSONException, which is only printed, and nothing opens.
	 */
	private void bindData(final JSONArray jsonarr)
	{
			Double_Betting_Record_Adapter adapter =new Double_Betting_Record_Adapter(this, jsonarr);
			betting_record_listview.setAdapter(adapter);
			betting_record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					
					try {
						String cid = jsonarr.getJSONObject(position).getString("cid");
						Betting_record_detail.NewInstance(Double_Betting_Record.this, cid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		
	}
	
	/**
	 * Builds the request body, whose only parameter is itype set to SSQ.
	 */
	private String StrtoJson()
	{
		Map<String, String> map=new HashMap<String, String>();
		map.put("itype", "SSQ");
		return utils.toJson(map);
	}
	
	private void ExcuteCommand()
	{
		ApiClient.RequestCommand("lotterybetted",StrtoJson(),CallBack,this,"");
	}
	
	/**
	 * Created as a field initializer, so it already exists when onCreate calls ExcuteCommand.
	 * onSuccess does not check the result status. A response without a datas array throws
	 * JSONException, which is printed, and the list stays empty. Failures and errors are ignored.
	 */
	ApiClient.ClientCallback CallBack=new ApiClient.ClientCallback() {
		
		@Override
		public void onSuccess(final CommandResultBo ResultBo) {
			try {
				JSONArray jsonarr=ResultBo.getJSONObject().getJSONArray("datas");
				
				bindData(jsonarr);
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


	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.BettingRecord_img_back:
			// Finishes through AppManager, matching the addActivity call made in onCreate.
			AppManager.getAppManager().finishActivity(this);
			break;
		default:
			break;
		}
		
	}
}
