/*
 * Confirmation screen for cancelling a registration, started for a result with a "json" extra.
 * Confirming sends a "canceregistration" request built from that JSON's id and type. The request's
 * success callback sets RESULT_OK and closes the screen, while cancel and close finish without a
 * result.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class Confirm_Dialog_Register extends Activity implements View.OnClickListener {
	private Button btn_ok;
	private JSONObject mJson ;
	private Button btn_cancel;
	private TextView title_content;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.confirm_dialog_register);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findview();
	}

	private void findview() {
		try {
			btn_ok = (Button) findViewById(R.id.btn_ok);
			btn_cancel = (Button) findViewById(R.id.btn_cancel);
			btn_ok.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			title_content = (TextView) findViewById(R.id.title_content);
			Intent intent = getIntent();
			String valueString = intent.getStringExtra("json");
                    // A missing extra, or a string of one character or less after trimming, leaves
                    // mJson null. A parse failure is caught below and also leaves it null.
                    if(valueString!=null&&valueString.trim().length()>1){
                    	mJson = new JSONObject(valueString);
                    }

		} catch (Exception e) {
			Log.e("Bar_rechange_dialog", e.getMessage());
		}
	}

	public static void NewInstance(Activity context, String json, int RecODE) {
		Intent intent = new Intent(context, Confirm_Dialog_Register.class);
        intent.putExtra("json", json);
		context.startActivityForResult(intent, RecODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			ApiClient.RequestCommand("canceregistration", getRegistration(), CallBack, this, "");
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.bg_top_close:
			finish();
			break;
		}
	}

	/**
	 * Callback for the cancel request. Its onSuccess sets RESULT_OK and finishes for every result
	 * object it receives.
	 */
	ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			setResult(RESULT_OK);
			finish();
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
	private String getRegistration(){
		JSONObject obj = new JSONObject();
		// With no parsed JSON, the body is an empty object "{}". If id is present but type is
		// missing, the JSONException is printed and the body keeps only id.
		if (mJson == null) {
			return obj.toString();
		}
		try {
			obj.put("id", mJson.getString("id"));
			obj.put("type", mJson.getString("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
	}
}
