/*
 * Entry screen for joining a competition team. onCreate sends "validationinformation", and
 * CallBack stores the returned status. Tapping createfighter opens Createteam_Activity only while
 * status is "0"; otherwise it shows a message asking the user to complete the profile first.
 * Tapping joinfighter sends "randomjoin" with the id from the "json" extra, and the activity's own
 * onSuccess opens Team_Join_Activity with the returned data and "in". The back views and the back
 * key close the screen through AppManager.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hotmvcompetition_register_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback {

	private Activity convertView;
	private Context mContext;
	private ManageImage mimage;
	private ImageView mimg_back_page;// 返回按钮
	private TextView mtxt_back_page;// 顶部按钮
	private JSONObject mJson;
	private Button mcreatefighter;
	private Button mjoinfighter;
	/**
	 * Profile check result from validationinformation. It starts as "0", so createfighter is
	 * allowed before the response arrives or if the request fails.
	 */
	private String status = "0";
	ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {

		// Stores the "status" of the data object without checking IsSuceess; a JSONException
		// leaves the previous value.
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			try {
				JSONObject json = ResultBo.getDataJSONObject();
				status = json.getString("status");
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
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.hotmvcompetition_register_ac);
			mimage = new ManageImage(this);
			findview();
			// The request carries an empty parameter string, and its answer only updates status.
			ApiClient.RequestCommand("validationinformation", "", CallBack, this, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Hotmvcompetition_register_Activity.class);
		context.startActivity(intent);
	}

	public static void NewInstance(Context context, String json) {
		Intent intent = new Intent(context, Hotmvcompetition_register_Activity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}

	public static void NewInstance(Context context, String title, String caption) {
		Intent intent = new Intent(context, Hotmvcompetition_register_Activity.class);
		intent.putExtra("title", title);
		intent.putExtra("caption", caption);
		context.startActivity(intent);
	}

	private void findview() {
		try {
			convertView = this;
			mContext = this;
			mimg_back_page = (ImageView) this.findViewById(R.id.img_back_page);
			mimg_back_page.setOnClickListener(this);
			mtxt_back_page = (TextView) this.findViewById(R.id.txt_back_page);
			mtxt_back_page.setOnClickListener(this);
			mcreatefighter = (Button) convertView.findViewById(R.id.createfighter);
			mcreatefighter.setOnClickListener(this);
			mjoinfighter = (Button) convertView.findViewById(R.id.joinfighter);
			mjoinfighter.setOnClickListener(this);
			final Intent intent = this.getIntent();
			String valueString = intent.getStringExtra("json");
			// Only a non-blank extra is parsed; otherwise mJson stays null and getrandomjoin sends
			// no id.
			if (valueString != null && valueString.trim().length() > 0) {
				mJson = new JSONObject(valueString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JSONObject getViewValue() {
		JSONObject data = new JSONObject();
		return data;
	}

	private void setViewValue(JSONObject json) {
		try {
			if (!json.isNull("createfighter")) {
				mcreatefighter.setText(json.getString("createfighter"));
			}
			mcreatefighter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v != null) {
						final JSONObject item = (JSONObject) v.getTag();
					}
				}
			});
			if (!json.isNull("joinfighter")) {
				mjoinfighter.setText(json.getString("joinfighter"));
			}
			mjoinfighter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v != null) {
						final JSONObject item = (JSONObject) v.getTag();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getCommandParam() {
		final JSONArray jsonArray = new JSONArray();
		return jsonArray.toString();
	}

	/**
	 * Back closes the screen through AppManager and returns false; other keys use the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Builds {"id": ...} from mJson; for example, id "5" gives {"id":"5"}. With no mJson, or no
	 * "id" key (the JSONException is caught), it returns {}.
	 */
	private String getrandomjoin() {
		final JSONObject jsonObject = new JSONObject();
		try {
			if (mJson != null)
				jsonObject.put("id", mJson.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.createfighter:
			// status is read at tap time, so the outcome depends on whether the validation reply
			// has already arrived.
			if (status.equals("0")) {
				Createteam_Activity.NewInstance(this);
			} else {
				utils.ShowMessage("要先完善个人资料才能加入战队喔！", this);
			}
			break;
		case R.id.joinfighter:
			// The activity itself is the callback, so the reply lands in onSuccess below.
			ApiClient.RequestCommand("randomjoin", getrandomjoin(), this, this, "");
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Failed results are dropped; a successful one passes its whole data object as a string to
		// Team_Join_Activity with the mode "in".
		if (ResultBo.IsSuceess()) {
			try {
				Team_Join_Activity.NewInstance(this, ResultBo.getDataJSONObject().toString(), "in");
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
		return "hotmvcompetition_register";
	}

}
