/*
 * Shows the current and past PK rounds as two lists, filled from one "viewPKtimeLine" request sent
 * when the screen opens. onCreate first looks up the views, then sends the request, with a uid
 * taken from an optional "json" extra or with an empty body. When the call succeeds, onSuccess
 * gives the "pk" array to binddata for the main list and the "pking" array to BindText for a
 * second list, which is shown or hidden. Tapping a row in the first list opens Game_Pked_Activity
 * and a row in the second opens Game_Pking_Activity, each given that row's JSON.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.adapter.Game_pk_Times_ItemAdapter;
import com.drarolix.adapter.Game_pking_Times_ItemAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pk_Times_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {

	/**
	 * Rows from the "pk" array, filled by binddata; pking_listview below holds the "pking" rows
	 * inside lv_pking.
	 */
	private ListView listview;
	private ListView pking_listview;
	private ImageView mimg_back_page;
	private TextView tv_sumnum;
	private TextView mtxt_back_page;
	/**
	 * Container for the second list, made visible by BindText when "pking" has entries and hidden
	 * by closepking when it is empty.
	 */
	private LinearLayout lv_pking;
	private ManageImage images;
	private RelativeLayout rl_pking;
	/**
	 * Parsed copy of the "json" extra, read only for its "uid" key; it stays null when there is no
	 * usable extra or the parse fails.
	 */
	private JSONObject mJson;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_my_times);
		findview();
		// Extras shorter than four characters after trimming, such as "{}" (length 2), take the
		// else branch and send an empty body.
		String Json = getIntent().getStringExtra("json");
		if(Json != null && Json.trim().length() > 3){
			try {
				mJson = new JSONObject(Json);
			} catch (JSONException e) {
				// A bad extra is only printed; the request below still runs, and because mJson
				// stays null its body is "{}".
				e.printStackTrace();
			}
			ExcuteCommand();
		}else{
			ApiClient.RequestCommand("viewPKtimeLine", "", this, this, "");
		}
		
	}

	/**
	 * Builds {"uid": value} from mJson; with mJson null or no "uid" key the result is "{}", since
	 * the JSONException is only printed.
	 */
	private String getviewPKtimeLine() {
		JSONObject json = new JSONObject();
		try {
			if(mJson != null){
				json.put("uid", mJson.getString("uid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	private void ExcuteCommand() {
		ApiClient.RequestCommand("viewPKtimeLine", getviewPKtimeLine(), this,
				this, "");
	}
	
	private void findview() {
		images = new ManageImage(this);
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		tv_sumnum = (TextView) findViewById(R.id.tv_sumnum);
		listview = (ListView) findViewById(R.id.listview);
		pking_listview = (ListView) findViewById(R.id.pking_listview);
		lv_pking = (LinearLayout) findViewById(R.id.lv_pking);
		rl_pking = (RelativeLayout) findViewById(R.id.rl_pking);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);

	}

	private void binddata(JSONArray json) {
		// The count label uses the array length, so 5 entries show "共5局".
		tv_sumnum.setText("共" + String.valueOf(json.length()) + "局");
		Game_pk_Times_ItemAdapter adapter = new Game_pk_Times_ItemAdapter(
				Game_Pk_Times_Activity.this, json);
		// Each row tap hands back that row's object, which is passed on as a string to the detail
		// screen.
		adapter.setmIClickGetJosn(new Game_pking_Times_ItemAdapter.IClickGetJosn() {
			@Override
			public Void OnGetJson(JSONObject json) {
				Game_Pked_Activity.NewInstance(Game_Pk_Times_Activity.this,
						json.toString());
				return null;
			}
		});
		// Both adapters share the one ManageImage built in findview, so it must exist before
		// either list is bound.
		adapter.setImages(images);
		listview.setAdapter(adapter);
	}

	private String CommandToJason() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BillID", "OrdID");
		return utils.toJson(map);
	}

	/**
	 * Opens the screen with no extra, which leads onCreate to request with an empty body.
	 */
	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Game_Pk_Times_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * The string is stored under "json", the same key onCreate reads; only its "uid" is used.
	 */
	public static void NewInstance(Context context, String Json) {
		Intent intent = new Intent(context, Game_Pk_Times_Activity.class);
		intent.putExtra("json", Json);
		context.startActivity(intent);
	}

	/**
	 * Same adapter type as binddata, but it also passes false to setIsover and sends taps to
	 * Game_Pking_Activity.
	 */
	private void BindText(JSONArray json) {
		lv_pking.setVisibility(View.VISIBLE);
		Game_pk_Times_ItemAdapter adapter = new Game_pk_Times_ItemAdapter(
				Game_Pk_Times_Activity.this, json);
		adapter.setIsover(false);
		adapter.setImages(images);
		adapter.setmIClickGetJosn(new Game_pking_Times_ItemAdapter.IClickGetJosn() {
			@Override
			public Void OnGetJson(JSONObject json) {
				Game_Pking_Activity.NewInstance(Game_Pk_Times_Activity.this,
						json.toString());
				return null;
			}
		});
		pking_listview.setAdapter(adapter);
	}

	private void closepking() {
		lv_pking.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Nothing is bound unless the result reports success; onFailure and onError leave the
		// screen as it is.
		boolean bResult = ResultBo.IsSuceess();
		try {
			if (bResult) {
				JSONObject json = ResultBo.getDataJSONObject();
				try {
					// A missing or bad "pk" array is swallowed here, so the "pking" handling still
					// runs.
					JSONArray array = json.getJSONArray("pk");
					binddata(array);
				} catch (Exception e) {
				}
				// A missing "pking" key throws to the outer catch, so lv_pking keeps whatever
				// visibility it already had.
				JSONArray array2 = json.getJSONArray("pking");
				if (array2.length() > 0) {
					BindText(array2);
				} else {
					closepking();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String strContent) {

	}

	@Override
	public void onError(Exception ex) {

	}

	@Override
	public String getCommand() {
		return "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back finishes the screen through AppManager, which also tracks it from onCreate, and
		// returns false.
		if (keyCode == event.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		// The help id opens the help screen; findview registers this listener only on the two back
		// views.
		case R.id.img_help:
			Game_Pk_My_Help_Activity.NewInstance(Game_Pk_Times_Activity.this);
			break;
		default:
			break;
		}
	}
}
