/*
 * Shows a certificate number passed in the "json" extra and offers a button that calls the phone
 * number from the same extra. findview wires the views, then hands the parsed extra to
 * setViewValue, which fills mcerid and stores phone for the datatype button. The back views and
 * the back key close the screen through AppManager.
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

import com.drarolix.ui.R;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import org.json.JSONObject;

public class Getisbindcer_Activity extends Activity implements View.OnClickListener {
	private ImageView mimg_back_page;// 返回按钮
	private TextView mtxt_back_page;// 顶部按钮
	private JSONObject mJson;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.getisbindcer_ac);
			findview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Getisbindcer_Activity.class);
		context.startActivity(intent);
	}

	public static void NewInstance(Context context, String json) {
		Intent intent = new Intent(context, Getisbindcer_Activity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}

	private Button mdatatype;
	private TextView mcerid;

	private void findview() {
		try {

			mimg_back_page = (ImageView) this.findViewById(R.id.img_back_page);
			mimg_back_page.setOnClickListener(this);
			mtxt_back_page = (TextView) this.findViewById(R.id.txt_back_page);
			mtxt_back_page.setOnClickListener(this);
			mdatatype = (Button) this.findViewById(R.id.datatype);
			mdatatype.setOnClickListener(this);
			mcerid = (TextView) this.findViewById(R.id.cerid);
			final Intent intent = this.getIntent();
			String valueString = intent.getStringExtra("json");
			// With no extra or an empty string nothing is parsed, so mcerid keeps its layout text
			// and phone stays empty.
			if (valueString != null && !valueString.equals("")) {
				mJson = new JSONObject(valueString);
				setViewValue(mJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setViewValue(JSONObject json) {
		try {
			// isNull is true for both a missing key and a JSON null, so either case skips the
			// field.
			if (!json.isNull("cerid")) {
				mcerid.setText(json.getString("cerid"));
			}
			if (!json.isNull("phone")) {
				phone = json.getString("phone");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Number dialled by the datatype button; it stays empty until setViewValue finds "phone".
	 */
	private String phone = "";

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
		switch (v.getId()) {
		// Both back views fall through to the same close.
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.datatype:
			utils.callphone(this, phone);
			break;
		default:
			break;
		}
	}

}
