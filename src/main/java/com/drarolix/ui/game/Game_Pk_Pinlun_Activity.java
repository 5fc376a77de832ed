/*
 * Shows a list of comment entries fetched from the server, with two tabs that switch between two
 * requests. On creation it loads the layout, binds the views and sends "viewMyDiscuss" with the
 * activity itself as callback. onSuccess binds the "datas" array through
 * Game_pk_Pinlun_ItemAdapter, whose item clicks open Game_Pk_Details_Activity with that item's
 * JSON text. The second tab clears the list and sends "seematchcomment" through a separate
 * callback, which builds a different adapter from the same "datas" key. Failures and errors are
 * ignored in both callbacks, so the list keeps whatever it last showed.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.adapter.Game_pk_Pinlun_ItemAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pk_Pinlun_Activity extends Activity implements View.OnClickListener,ApiClient.ClientCallback{
	
	

	
	private ImageView mimg_back_page;
	private ListView listviews;
	
	private TextView mcompetition;
	private TextView mnewsinformation;
	
	private TextView mtxt_back_page;
	/**
	 * Item-click listener handed to the adapter in Binddata; it passes the clicked entry on as a
	 * JSON string so the details screen can rebuild it from text.
	 */
	private Game_pk_Pinlun_ItemAdapter.OnPinlun_ItemAdapter onPinlun_ItemAdapter = new Game_pk_Pinlun_ItemAdapter.OnPinlun_ItemAdapter() {
		
		@Override
		public void OnJsonClick(JSONObject jsonObject) {
			Game_Pk_Details_Activity.NewInstance(Game_Pk_Pinlun_Activity.this, jsonObject.toString());
		}
	}; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_pinlun);
		findview();
		ExcuteCommand();
	}
	
	/**
	 * Callback used only for the "seematchcomment" request, kept apart from the activity's own
	 * callback because this result goes to setViewValue instead of Binddata. Only a successful
	 * result changes the list; on failure or error the list stays as ClearList left it.
	 */
	ApiClient.ClientCallback collectinginformationCallBack = new ApiClient.ClientCallback() {
		
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					setViewValue(ResultBo.getJSONObject());
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
	/**
	 * Reads "datas" from the result's JSON object; any exception, including a missing key, is
	 * printed and the list stays empty.
	 */
	private void setViewValue(JSONObject json)
	{
		try {
			seematchcomment_mListview_list_Adapter mlistviewadpter=new seematchcomment_mListview_list_Adapter(Game_Pk_Pinlun_Activity.this,json.getJSONArray("datas"));
			 listviews.setAdapter(mlistviewadpter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends "viewMyDiscuss" with an empty body; the response arrives in this activity's onSuccess.
	 */
	private void ExcuteCommand()
	{
		ApiClient.RequestCommand("viewMyDiscuss", "", this,this, "");
	}
	
	/**
	 * Must run after setContentView because it looks views up in the inflated layout; it also
	 * makes this activity the click listener for both back views and both tabs.
	 */
	private void findview()
	{
		mimg_back_page = (ImageView)findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView)findViewById(R.id.txt_back_page);
		listviews = (ListView)findViewById(R.id.listviews);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mnewsinformation = (TextView)findViewById(R.id.newsinformation);
		mnewsinformation.setOnClickListener(this);
		mcompetition =(TextView)findViewById(R.id.competition);
		mcompetition.setOnClickListener(this);
	
	}
	
	/**
	 * A new adapter is set for every response, so a reload replaces the previous rows instead of
	 * adding to them.
	 */
	private void Binddata(JSONArray jsonArray)
	{
		Game_pk_Pinlun_ItemAdapter adapter = new Game_pk_Pinlun_ItemAdapter(this, jsonArray);
		adapter.setOnPinlun_ItemAdapter(onPinlun_ItemAdapter);
		listviews.setAdapter(adapter);
	}
	
	
	private String CommandToJason()
	{
		HashMap<String, String> map=new HashMap<String,String>();
		map.put("BillID", "OrdID");
		return utils.toJson(map);
	}
	
	/**
	 * Static launcher using plain startActivity, so no result is delivered back to the caller.
	 */
	public static void NewInstance(Context context)
	{
		Intent intent = new Intent(context, Game_Pk_Pinlun_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * Success path for "viewMyDiscuss"; a JSONException while reading "datas" is printed and
	 * nothing is bound.
	 */
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			try {
				Binddata(ResultBo.getJSONArray("datas"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
	 * The back key finishes through AppManager and returns false instead of passing the event to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Removing the adapter empties the list at once, so old rows are not shown while the new tab's
	 * request is pending.
	 */
	private void ClearList()
	{
		try {
			listviews.setAdapter(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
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
		case R.id.img_help:
			Game_Pk_My_Help_Activity.NewInstance(this);
			break;
		case R.id.competition://我的评论
			// Tab switch order: clear the list, highlight the chosen tab and set the other to
			// black, then request that tab's data.
			ClearList();
			mcompetition.setTextColor(Color.parseColor("#ff7976"));
			mnewsinformation.setTextColor(Color.BLACK);
			ExcuteCommand();
			break;
		case R.id.newsinformation://评论我的
			ClearList();
			mcompetition.setTextColor(Color.BLACK);
			mnewsinformation.setTextColor(Color.parseColor("#ff7976"));
			// Passes collectinginformationCallBack rather than this, so the response is handled by
			// setViewValue and not by onSuccess above.
			ApiClient.RequestCommand("seematchcomment",  "", collectinginformationCallBack, this, "");
			
			break;
		}
	}
	
}
