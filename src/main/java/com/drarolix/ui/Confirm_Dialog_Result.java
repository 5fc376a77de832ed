/*
 * Shows the "info" extra as its text, and on OK hands the "data" extra back to the caller with
 * RESULT_OK. Cancel and close finish without setting a result. Two NewInstance overloads start it
 * for a result, and the shorter one passes no data.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

public class Confirm_Dialog_Result extends Activity implements View.OnClickListener {
	private Button btn_ok;
	private JSONObject mJson;
	private Button btn_cancel;
	private TextView title_content;
	private String data;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.confirm_dialog_result);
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
			String valueString = intent.getStringExtra("info");
			title_content.setText(valueString);
			data = intent.getStringExtra("data"); 
			// A missing data extra becomes "", so a launch through the shorter NewInstance returns
			// "" as data.
			if(data==null){
				data=""; 
			}

		} catch (Exception e) {
			Log.e("Bar_rechange_dialog", e.getMessage());
		}
	}

	public static void NewInstance(Activity context, String info, int RecODE) {
		Intent intent = new Intent(context, Confirm_Dialog_Result.class);
		intent.putExtra("info", info);
		context.startActivityForResult(intent, RecODE);
	}

	public static void NewInstance(Activity context, String info, String data, int RecODE) {
		Intent intent = new Intent(context, Confirm_Dialog_Result.class);
		intent.putExtra("info", info);
		intent.putExtra("data", data);
		context.startActivityForResult(intent, RecODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The launching intent is reused as the result, so the caller also gets back the
			// "info" extra.
			Intent i = getIntent().putExtra("data", data); 
			setResult(RESULT_OK,i );
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.bg_top_close:
			finish();
			break;
		}
	}

}
