/*
 * Lets the user pick friends from a list and send them a team application. findview reads the
 * optional "json" extra into mJson and requests "myfriendlistnotteam", using the activity itself
 * as the callback. Its onSuccess builds the selectable adapter from "datas". Tapping send, once
 * that adapter exists, posts "applyteam" with the team id from mJson and the uids the adapter
 * holds as selected. A successful apply sets RESULT_OK and finishes, returning to the caller that
 * started this screen for a result.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myfriendlist_Activity extends Activity implements View.OnClickListener ,ApiClient.ClientCallback{
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private ListView mitem;
	private ManageImage mimage;
	private TextView txt_send;
	/**
	 * Parsed from the launch extra; stays null when the extra is absent or blank.
	 */
	private JSONObject mJson;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.myfriendlist_ac);
			mimage=new ManageImage(this);
			findview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Needs an Activity because the result is delivered back to it under requestCode; getapplyteam
	 * reads a "teamid" from the json.
	 */
	public static void NewInstance(Activity context,String json,int requestCode){
		Intent intent=new Intent(context, Myfriendlist_Activity.class);
		intent.putExtra("json", json);
		context.startActivityForResult(intent,requestCode);
	}
	private void findview(){
		try {
			this.mimg_back_page = (ImageView) this.findViewById(R.id.img_back_page);
			mimg_back_page.setOnClickListener(this);
			this.mtxt_back_page = (TextView) this.findViewById(R.id.txt_back_page);
			mtxt_back_page.setOnClickListener(this);
			mitem=(ListView)findViewById(R.id.item);
			txt_send=(TextView)findViewById(R.id.txt_send);
			txt_send.setOnClickListener(this);
			String valueString=getIntent().getStringExtra("json");
			if(valueString!=null&&valueString.trim().length()>0){
				mJson=new JSONObject(valueString);
			}
			ApiClient.RequestCommand("myfriendlistnotteam", "", this, this, "");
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
		try {
			JSONArray itemArray = new JSONArray(
					"[{\"nick\":\"TXL4Z\",\"sex\":\"46XB6\",\"ilogo\":\"H20NJ\",\"games\":\"VPR06\"},{\"nick\":\"PN48L\",\"sex\":\"08PJ4\",\"ilogo\":\"DV8RL\",\"games\":\"000FZ\"},{\"nick\":\"R6B44\",\"sex\":\"PJ62R\",\"ilogo\":\"468JV\",\"games\":\"N40FN\"}]");
			data.put("item", itemArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Null until the friend list loads; the send button checks it, so no apply is sent before any
	 * rows exist.
	 */
	Myfriendlist_item_list_Adapter mitemadpter=null;
	private void setViewValue(JSONObject json) {
		try {
			// The rows come from the "datas" array of the result object. If that array is missing,
			// the exception is logged and no adapter is set.
			mitemadpter=new Myfriendlist_item_list_Adapter(this, json.getJSONArray("datas"));
			mitem.setAdapter(mitemadpter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private String getCommandParam() {
		JSONArray jsonArray = new JSONArray();

		return jsonArray.toString();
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
	public void onClick(View v) {
		switch(v.getId()){
		// Both back controls fall through to the same finish.
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
		break;
		case R.id.txt_send:
			if(mitemadpter!=null){
				ApiClient.RequestCommand("applyteam", getapplyteam(), applyteamCallBack, this, "");
			}
		break;
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if(ResultBo.IsSuceess()){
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
		return "myfriendlist";
	}

	/**
	 * Builds {"teamid": ..., "uid": [selected uids]}; for example, team "t1" with rows holding
	 * "u5" and "u9" selected gives {"teamid":"t1","uid":["u5","u9"]}, with uids in the adapter's
	 * map order. If mJson is null or has no teamid, the exception is logged and "{}" is returned.
	 */
	private String getapplyteam(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("teamid",mJson.getString("teamid")) ;
			jsonObject.put("uid",mitemadpter.getCommand());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	private ApiClient.ClientCallback applyteamCallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				// RESULT_OK is set before finishing so the caller's onActivityResult receives it.
				setResult(Activity.RESULT_OK);
				AppManager.getAppManager().finishActivity(Myfriendlist_Activity.this);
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
			return "applyteam";
		}

	};
}
