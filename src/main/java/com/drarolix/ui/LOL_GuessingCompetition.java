/*
 * Lists LOL quiz entries. getguesslist is requested for page 1 with type LOL on create, and again
 * when a result with request code 110 comes back OK. The whole response object, not just one
 * array, is handed to LOL_ListviewAdapter. The response's url is kept for the help icon, which
 * opens it in Web_Browse, and the back icon finishes the activity.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarolix.adapter.LOL_ListviewAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LOL_GuessingCompetition extends Activity implements
		View.OnClickListener {

	private ListView soccer_listview;

	private ImageView soccer_helper;

	private ImageView return_btn;

	/**
	 * Null until a successful response sets it from url; the help click passes whatever value it
	 * holds.
	 */
	private String help_url;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode -1 is Activity.RESULT_OK; any other result keeps the current list.
		if (requestCode == 110 && resultCode == -1) {
			ExcuteCommand();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lol_guessing_competition);
		findView();
		ExcuteCommand();
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, LOL_GuessingCompetition.class);
		context.startActivity(intent);
	}

	private void findView() {
		soccer_listview = (ListView) findViewById(R.id.soccer_listview);
		soccer_helper = (ImageView) findViewById(R.id.soccer_helper);
		soccer_helper.setOnClickListener(this);
		return_btn = (ImageView) findViewById(R.id.soccer_return_btn);
		return_btn.setOnClickListener(this);
	}

	private String tojson() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("type", "LOL");
		return utils.toJson(map);
	}

	private void ExcuteCommand() {
		ApiClient.RequestCommand("getguesslist", tojson(), CallBack, this, "");
	}

	ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(final CommandResultBo ResultBo) {
			try {
				// url is read before the adapter is built, so a response without url leaves the
				// list unchanged; the JSONException is only printed.
				final JSONObject jsonobject = ResultBo.getJSONObject();
				help_url = jsonobject.getString("url");
				setData(jsonobject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(final String message) {

		}

		@Override
		public void onError(final Exception e) {

		}

		@Override
		public String getCommand() {
			return null;
		}
	};

	/**
	 * Each call replaces the adapter, so a re-fetch redraws the list from the new response.
	 */
	private void setData(final JSONObject jsonObject) {
		final LOL_ListviewAdapter adapter = new LOL_ListviewAdapter(this,
				jsonObject);
		soccer_listview.setAdapter(adapter);
	}

	@Override
	public void onClick(final View arg0) {
		switch (arg0.getId()) {
		case R.id.soccer_return_btn:
			finish();
			break;
		case R.id.soccer_helper:
			Web_Browse.OpenUrl(help_url, "竞猜帮助", this);
			break;
		default:
			break;
		}

	}
}
