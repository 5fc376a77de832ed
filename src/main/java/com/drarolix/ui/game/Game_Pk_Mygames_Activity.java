/*
 * Shows the player's favourite games and links to the server-selection screen for adding more. The
 * "getMyFavGameList" command is sent in onResume, not onCreate, so the list is fetched again each
 * time the screen returns to the foreground. One such return is after
 * Game_Pk_Select_Server_Activity, which the add icon opens. A successful reply reaches BindData
 * through onSuccess, and BindData fills the list view with a new Game_Pk_Mygames_itemAdapter.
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

import com.drarolix.adapter.Game_Pk_Mygames_itemAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class Game_Pk_Mygames_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {

	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private ImageView img_add;
	private ListView mlistview;

	@Override
	protected void onResume() {
		// Android calls onResume after onCreate and again after every return to this screen, so
		// the list is refreshed both on first display and after a game is added elsewhere.
		ExcuteCommand();
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_mygames);
		// findview runs in onCreate, which always comes before the first onResume, so mlistview is
		// set before any reply can be bound.
		findview();
	}

	private void ExcuteCommand() {

		ApiClient.RequestCommand("getMyFavGameList", "", this, this, "");
	}

	private void findview() {

		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		img_add = (ImageView) findViewById(R.id.img_add);
		mlistview = (ListView) findViewById(R.id.listview);
		
		img_add.setOnClickListener(this);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
	}

	private String CommandToJason() {
		HashMap<String, String> sub = new HashMap<String, String>();
		sub.put("BillID", "OrdID");
		return utils.toJson(sub);

	}

	public static void NewInstance(Context context) {
		Intent mintent = new Intent(context, Game_Pk_Mygames_Activity.class);
		context.startActivity(mintent);
	}

	/**
	 * Each reply gets a new adapter built over the fresh array, which replaces the old adapter, so
	 * repeated resumes do not add up rows; on a JSONException the previous adapter stays.
	 */
	private void BindData(CommandResultBo ResultBo) {

		try {
			JSONArray jsonarray = ResultBo.getJSONArray("datas");
			Game_Pk_Mygames_itemAdapter adapter = new Game_Pk_Mygames_itemAdapter(
					Game_Pk_Mygames_Activity.this, jsonarray);
			mlistview.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only replies that report success change the list.
		if (ResultBo.IsSuceess()) {
			BindData(ResultBo);
		}
	}

	@Override
	public void onFailure(String error) {

	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {
		return "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes through AppManager instead of the default handling, and other keys go to
		// the superclass.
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

		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;

		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		// The add icon opens server selection; when that screen closes, onResume fetches the list
		// again.
		case R.id.img_add:
			Game_Pk_Select_Server_Activity.NewInstance(this);
			break;
		}
	}

}
