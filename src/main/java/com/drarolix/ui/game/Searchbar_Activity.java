/*
 * Searches bars by name and can return the chosen bar to its caller. Tapping search sends
 * "FindBarByname" with the typed text. onSuccess takes the "datas" array, adds distances through
 * utils.getPutDistance against CommonValue.getCenterPoint(), and shows the array with
 * SearchBarAdapter, with this activity as the item callback. When an item is picked, OnGetItemData
 * puts it in the "json" extra, sets RESULT_OK and finishes. The back controls finish without
 * setting a result.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.adapter.SearchBarAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索酒吧
 * 
 */
public class Searchbar_Activity extends Activity implements View.OnClickListener ,ApiClient.ClientCallback,SearchBarAdapter.IOnGetItemData{
	private ListView mmlistview;
	private ImageView img_search;
	private TextView txt_ret_password;
	private EditText txt_content;
	private ManageImage mimage;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.searchbar_ac);
			mimage = new ManageImage(this);
			findview();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * The EditText's Editable is stored and written as its text, so typing "abc" sends
	 * {"SearchName":"abc"}, and an empty box sends an empty string.
	 */
	private String CommandtoString() {
		JSONObject json = new JSONObject();
 		try {
			json.put("SearchName", txt_content.getText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	private void ExcuteCommand() {
		// The request name is this literal, not the value getCommand returns.
		ApiClient.RequestCommand("FindBarByname", CommandtoString(), this,
				 this ,"");
	}

	public static void NewInstance(Context context) {
		Intent mIntent = new Intent(context, Searchbar_Activity.class);
		context.startActivity(mIntent);
	}

	public static void NewInstance(Context context, String json) {
		Intent mIntent = new Intent(context, Searchbar_Activity.class);
		mIntent.putExtra("json", json);
		context.startActivity(mIntent);
	}
	/**
	 * Use this form to get a picked bar back: OnGetItemData returns it as the "json" extra with
	 * RESULT_OK.
	 */
	public static void NewInstance(Activity context, int requestCode) {
		// Needs an Activity for startActivityForResult; only this form lets OnGetItemData's result
		// reach the caller.
		Intent mIntent = new Intent(context, Searchbar_Activity.class);
		context.startActivityForResult(mIntent, requestCode);
	}

	private void findview() {
		try {
			mimg_back_page=(ImageView)findViewById(R.id.img_back_page);
			mimg_back_page.setOnClickListener(this);
			mtxt_back_page=(TextView)findViewById(R.id.txt_back_page);
			mtxt_back_page.setOnClickListener(this);
			mmlistview = (ListView) findViewById(R.id.mlistview);
			img_search = (ImageView) findViewById(R.id.img_search);
			img_search.setOnClickListener(this);
			txt_ret_password = (TextView) findViewById(R.id.txt_ret_password);
			txt_content = (EditText) findViewById(R.id.txt_content);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private JSONObject getViewValue() {
		JSONObject json = new JSONObject();
		return json;
	}

	private void setViewValue(JSONObject json) {
		try {
			JSONArray datas= json.getJSONArray("datas");
			// Runs on the array before it goes to the adapter, using the "barx"/"bary" keys
			// against the current center point.
			utils.getPutDistance(datas, "barx", "bary", CommonValue.getCenterPoint());
				SearchBarAdapter adapter=new SearchBarAdapter(this,datas);
				// Registering this activity routes item picks to OnGetItemData.
				adapter.setmIOnGetItemData(this);
				// Each search replaces the previous adapter and its list.
				mmlistview.setAdapter(adapter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private String getCommandParam() {
		JSONArray json = new JSONArray();
		return json.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishing here sets no result, so a caller waiting on a result gets the default
			// RESULT_CANCELED.
			AppManager.getAppManager().finishActivity(this);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.img_search:
			ExcuteCommand();
			break;
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// A failed search leaves the previous list in place.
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
	public void onError(Exception ex) {
		
	}
	@Override
	public String getCommand() {
		return "searchbar";
	}
	@Override
	public void OnGetItemData(JSONObject json) {
		// Reuses the launching intent as the result data, so any launch extras come back too, and
		// a launch "json" extra is overwritten by the picked bar.
		Intent mIntent=getIntent();
		mIntent.putExtra("json", json.toString());
		setResult(RESULT_OK,mIntent);
		AppManager.getAppManager().finishActivity(this);
	}
}
