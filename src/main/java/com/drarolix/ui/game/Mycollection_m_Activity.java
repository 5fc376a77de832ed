/*
 * Shows the user's collected items in one ListView. The competition list comes from the
 * "mycollection" request, the news list from "collectinginformation", and the bar list from
 * "GetMyFavBars" with a distance added to each row. onCreate builds the image manager, binds the
 * views and sends the first "mycollection" request, so the competition list is shown on open. Each
 * tab click clears the list, recolours the three labels and sends that tab's request. The matching
 * callback then builds a new adapter and sets it on the shared list. The back key and both back
 * controls finish the screen through AppManager.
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

import com.baidu.mapapi.model.LatLng;
import com.images.ManageImage;
import com.drarolix.adapter.Collection_Adapter;
import com.drarolix.adapter.newsinformation_competitionItem_list_Adapter;
import com.drarolix.adapter.newsinformation_newsitem_list_Adapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.DistanceUtil;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the user's collected items, with three tabs ("competition", "newsinformation" and
 * "barname") that share one ListView and swap its adapter.
 */
public class Mycollection_m_Activity extends Activity implements ApiClient.ClientCallback,View.OnClickListener {
	
	private TextView mcompetition;
	private TextView mnewsinformation;
	private TextView mbarname;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	/**
	 * Shared by all tabs; each tab's callback replaces its adapter, so only the last response to
	 * arrive is shown.
	 */
	private ListView mListview;
	private ManageImage mimage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.mycollection_m_ac);
			InitVar();
			findview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void InitVar(){
		mimage =new ManageImage(this);
	}
	
	/**
	 * Starts this screen; the overload below also attaches a string under the "json" extra.
	 */
	public static void NewInstance(Context context){
		Intent intent=new Intent(context, Mycollection_m_Activity.class);
		context.startActivity(intent);
	}
	public static void NewInstance(Context context,String json){
		Intent intent=new Intent(context, Mycollection_m_Activity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}
	
	private void findview(){
		try {
			this.mimg_back_page = (ImageView) this.findViewById(R.id.img_back_page);
			mimg_back_page.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppManager.getAppManager().finishActivity(Mycollection_m_Activity.this);
				}
			});
			this.mtxt_back_page = (TextView) this.findViewById(R.id.txt_back_page);
			mtxt_back_page.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppManager.getAppManager().finishActivity(Mycollection_m_Activity.this);
				}
			});
			mListview=(ListView)findViewById(R.id.mlistview);
			mbarname=(TextView)findViewById(R.id.barname);
			mcompetition=(TextView)findViewById(R.id.competition);
			mcompetition.setOnClickListener(this);
			mnewsinformation=(TextView)findViewById(R.id.newsinformation);
			mnewsinformation.setOnClickListener(this);
			mbarname.setOnClickListener(this);
			// Initial load: the competition request is sent only after the views and listeners
			// exist, so mycollectionCallBack can fill mListview on open.
			ApiClient.RequestCommand("mycollection", getmycollectioncommand(), mycollectionCallBack,this, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private JSONObject getViewValue() {
		JSONObject data = new JSONObject();
		return data;
	}

	private JSONObject getTestData() {
		JSONObject data = new JSONObject();
		return data;
	}

	private void setViewValue(JSONObject json) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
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
		return "mycollection_m";
	}
	/**
	 * Request body for the competition tab, {"iscollection":"1"}; the same body is used on open
	 * and when that tab is tapped.
	 */
	private String getmycollectioncommand(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("iscollection", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	/**
	 * The bar tab's callback: my favourite bars with their distance from the centre point.
	 */
	ApiClient.ClientCallback GetMyFavBarsCallback = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			// Only a successful result is bound; otherwise the list stays empty as ClearList left
			// it.
			if (ResultBo.IsSuceess()) {
				try {
					String StrValue =ResultBo.getDatas();
					List<HashMap<String, String>> bar_list =  utils.parseList(StrValue);
					// A null parse result becomes an empty list, so an adapter is still set and
					// the list shows no rows.
					if(bar_list==null){
						bar_list=new ArrayList<HashMap<String,String>>();
					}
					bar_list= SetDistance(bar_list,CommonValue.getCenterPoint());
					Collection_Adapter adapter=new Collection_Adapter(Mycollection_m_Activity.this,bar_list);
					mListview.setAdapter(adapter);
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
		// Puts a "distance" string into each row and returns the rows in their original order.
		// With no centre point, or a centre whose latitude or longitude is exactly 0, every row
		// gets the same fixed placeholder text instead. Row coordinates are stored scaled by
		// 100000, so barX "11640000" and barY "3990000" become 116.4 and 39.9. These are passed as
		// (x, y) ahead of the centre's longitude and latitude.
		private List<HashMap<String, String>> SetDistance(List<HashMap<String, String>> list,
				LatLng mCenterPoint) {
			List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
			try {
				for (HashMap<String, String> node : list) {
					if (mCenterPoint == null) {
						node.put("distance", "无法获取距离");
						result.add(node);
						continue;
					}
					// Here barX and barY hold the centre's longitude and latitude, not a bar's.
					double barY = mCenterPoint.latitude;
					double barX = mCenterPoint.longitude;
					if(barX==0||barY==0){
						node.put("distance", "无法获取距离");
						result.add(node);
						continue;
					}
					double Divisor=100000d;
					double Y=utils.getDobule(node.get("barY"))/Divisor;
					String dict=DistanceUtil.GetShortDistance(utils.getDobule(node.get("barX"))/Divisor,Y, barX, barY);
					node.put("distance", dict);
					result.add(node);
				}
				// If a row throws, the catch below returns only the rows handled before it, so
				// later rows are left out of the list.
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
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
	 * Removing the adapter first makes the old tab's rows disappear while the new request is
	 * pending, and keeps them gone if that request fails.
	 */
	private void ClearList(){
		try {
			mListview.setAdapter(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Every tab follows the same order: clear the list, recolour the labels, then send the
		// request whose callback sets a new adapter.
		switch(v.getId()){
		case R.id.competition:
			ClearList();
			mbarname.setTextColor(Color.BLACK);
			// The chosen tab is drawn in #ff7976 and the others in black.
			mcompetition.setTextColor(Color.parseColor("#ff7976"));
			mnewsinformation.setTextColor(Color.BLACK);
			ApiClient.RequestCommand("mycollection", getmycollectioncommand(), mycollectionCallBack,this, "");
			break;
		case R.id.newsinformation:
			ClearList();
			mbarname.setTextColor(Color.BLACK);
			mcompetition.setTextColor(Color.BLACK);
			mnewsinformation.setTextColor(Color.parseColor("#ff7976"));
			// The news tab sends an empty request body.
			ApiClient.RequestCommand("collectinginformation", "", collectinginformationCallBack,this, "");
			break;
		case R.id.barname:
			ClearList();
			mbarname.setTextColor(Color.parseColor("#ff7976"));
			mcompetition.setTextColor(Color.BLACK);
			mnewsinformation.setTextColor(Color.BLACK);
			ApiClient.RequestCommand("GetMyFavBars", "", GetMyFavBarsCallback,this, "");
			break;

		}
	}
	/**
	 * Binds the "datas" array with the news-item adapter. If the array is missing, the
	 * JSONException is logged and the list stays cleared.
	 */
	ApiClient.ClientCallback collectinginformationCallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
				try {
					JSONArray jsonArray=ResultBo.getJSONArray("datas");
					bindnewsinformationlist(jsonArray);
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
	private void bindnewsinformationlist(JSONArray jsonArray){
		try {
			newsinformation_newsitem_list_Adapter adapter=new newsinformation_newsitem_list_Adapter(this, jsonArray);
			mListview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Competition callback, used both for the first load and for that tab; it binds "datas"
	 * through bindData.
	 */
	ApiClient.ClientCallback mycollectionCallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					bindData(ResultBo.getJSONArray("datas"));
				} catch (Exception e) {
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
	 * Builds a competition-item adapter over the array and sets it on the list, replacing
	 * whichever tab was shown.
	 */
	private void bindData(JSONArray jsonArray) {
		try {
			newsinformation_competitionItem_list_Adapter adapter=new newsinformation_competitionItem_list_Adapter(this, jsonArray);
			mListview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
