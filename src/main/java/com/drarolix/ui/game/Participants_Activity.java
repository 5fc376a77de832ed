/*
 * Shows the participants of one match in a list. The caller passes the match as a JSON string in
 * the "json" extra, and findview parses it and sends the "participants" command with {"matchid":
 * id}. ApiClient answers through onSuccess, which hands the "datas" array of the reply to
 * participants_hobby_list_Adapter on the ListView. Without the extra, no request is made and the
 * list stays empty. The back key and both back controls finish the screen through AppManager.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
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

/**
 * 参与者列表
 * 
 */
public class Participants_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {
	/**
	 * Match object parsed from the "json" extra; getCommandParam reads its "id", so it must be set
	 * before the request is built.
	 */
	private JSONObject mjson;
	private ListView mhobby;
	private Context mContext;
	private ManageImage mimage;
	private Activity convertView;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Registers with AppManager, which the back handlers below then ask to finish this
			// same instance.
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.participants_ac);
			mimage = new ManageImage(this);
			findview();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * With no extra, findview sends no request, so the list stays empty.
	 */
	public static void NewInstance(Context context) {
		Intent mIntent = new Intent(context, Participants_Activity.class);
		context.startActivity(mIntent);
	}

	/**
	 * The string must parse as a JSON object carrying "id", or no participants load.
	 */
	public static void NewInstance(Context context, String json) {
		Intent mIntent = new Intent(context, Participants_Activity.class);
		mIntent.putExtra("json", json);
		context.startActivity(mIntent);
	}

	private void findview() {
		try {
			// convertView and mContext both just alias this activity.
			convertView = this;
			mContext = this;
			mimg_back_page=(ImageView)findViewById(R.id.img_back_page);
			mimg_back_page.setOnClickListener(this);
			mtxt_back_page=(TextView)findViewById(R.id.txt_back_page);
			mtxt_back_page.setOnClickListener(this);
			mhobby = (ListView) convertView.findViewById(R.id.hobby);
			String json = this.getIntent().getStringExtra("json");
			// The request is sent only when the extra is present; a malformed string throws
			// JSONException here, which is caught below, so nothing is sent.
			if (json != null) {
				mjson = new JSONObject(json);
				// This activity is the callback, so the reply comes back to onSuccess; getCommand
				// supplies the command name.
				ApiClient.RequestCommand(getCommand(), getCommandParam(), this,
						this, "");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private JSONObject getViewValue() {
		JSONObject json = new JSONObject();
		return json;
	}

	private JSONObject getTestData() {
		JSONObject json = new JSONObject();
		try {
			JSONArray hobby=new JSONArray("[{\"username\":\"V08T8\",\"ilogo\":\"4NP84\",\"sex\":\"4D2ND\",\"igamelogo\":\"4FZ00\"}"+
					",{\"username\":\"68N02\",\"ilogo\":\"2NVVD\",\"sex\":\"VJFD8\",\"igamelogo\":\"0064V\"}"+
					",{\"username\":\"LD4N6\",\"ilogo\":\"T88FB\",\"sex\":\"V6J24\",\"igamelogo\":\"642JL\"}"+
					"]");
			json.put("hobby", hobby);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return json;
	}

	private void setViewValue(JSONObject json) {
		try {
			// The reply must hold a "datas" array; if it is missing, the exception is caught and
			// the list keeps its old adapter.
			participants_hobby_list_Adapter mhobbyadpter = new participants_hobby_list_Adapter(
					mContext, json.getJSONArray("datas"));
			mhobby.setAdapter(mhobbyadpter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
 

	/**
	 * Builds a string such as {"matchid":"12"} for an "id" of "12"; if "id" is missing, the
	 * exception is printed and "{}" is returned and sent.
	 */
	private String getCommandParam() {
		JSONObject json = new JSONObject();
		try {
			json.put("matchid", mjson.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is handled through AppManager instead of the default, and the method returns false;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only a successful result updates the list; a failed one leaves it as it is.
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
		return "participants";
	}
}
