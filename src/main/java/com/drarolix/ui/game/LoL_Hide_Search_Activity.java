/*
 * Screen with only back controls wired up: it loads its layout, registers with AppManager, and
 * closes through AppManager on the back key or either back view. Its request callback passes
 * successful results to BindData.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoL_Hide_Search_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback {

	private ImageView mimg_back_page;
	private TextView mtxt_back_page;

	public void onCreate(Bundle savedInstanceState) {
		try {
			// The layout must be set before findview, which looks up views in it; any exception is
			// printed and swallowed.
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.lol_hide_search_ac);
			findview();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
	}

	private JSONObject GetViewValue() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dd", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private void SetViewValue(JSONObject json) {
	};

	private String getCommandParam() {
		// Returns the text of an empty JSON array, "[]".
		JSONArray jsonArray = new JSONArray();
		return jsonArray.toString();
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, LoL_Hide_Search_Activity.class);
		context.startActivity(intent);
	}

	private void BindData(CommandResultBo ResultBo) {

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only successful results reach BindData; failures and errors are ignored.
		if (ResultBo.IsSuceess()) {
			BindData(ResultBo);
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes through AppManager and reports false; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 处理返回键事件
			AppManager.getAppManager().finishActivity(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Both back views finish the activity the same way.
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		}

	}
}
