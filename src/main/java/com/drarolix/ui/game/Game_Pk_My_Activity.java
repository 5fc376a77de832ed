/*
 * Shows the player's stone turnover as a list. onCreate registers the screen with AppManager,
 * finds its views and sends the "viewStoneTurnover" command through ApiClient, with this activity
 * as the callback. A successful reply goes through onSuccess to BindData, which puts the reply's
 * "datas" array into the list view through Game_PK_My_ItemAdapter. The back key and both back-page
 * views close the screen through AppManager, and the help icon opens a web page in Web_Browse.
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

import com.drarolix.adapter.Game_PK_My_ItemAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.ui.Web_Browse;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class Game_Pk_My_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {

	private ListView listviews;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private ImageView img_help;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registering here pairs with the finishActivity(this) calls in onKeyDown and onClick,
		// which close this screen through the same manager.
		AppManager.getAppManager().addActivity(this);
		
		setContentView(R.layout.game_pk_my_activity);
		// findview runs before the request is sent so that listviews is assigned by the time
		// BindData uses it.
		findview();
		ExcetueCommand();
	}

	private void ExcetueCommand() {

		// The payload is empty, and this activity is both the context and the ClientCallback, so
		// the reply comes back to onSuccess, onFailure or onError below.
		ApiClient.RequestCommand("viewStoneTurnover", "", this, this, "");
		
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		img_help = (ImageView) findViewById(R.id.img_help);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		listviews=(ListView) findViewById(R.id.listviews);
		
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		img_help.setOnClickListener(this);
	}

	private String CommandToJason() {
		HashMap<String,String> sub=new HashMap<String,String>();
		sub.put("BillID", "OrdID");
		return utils.toJson(sub);

	}

	/**
	 * Callers need only a Context to open this screen, because the intent carries no extras.
	 */
	public static void NewInstance(Context context) {
		Intent mintent = new Intent(context, Game_Pk_My_Activity.class);

		context.startActivity(mintent);
	}

	/**
	 * The whole "datas" array goes to the adapter, which renders each row; if the key is missing
	 * or is not an array, the JSONException is printed and setAdapter is skipped, so the list
	 * keeps whatever adapter it had.
	 */
	private void BindData(CommandResultBo ResultBo) {

		
		try {
			JSONArray jsonarray=ResultBo.getJSONArray("datas");
			for(int i=0;i<jsonarray.length();i++)
			{
				jsonarray.getJSONObject(i);
			
			}
			
			Game_PK_My_ItemAdapter itemAdaper=new Game_PK_My_ItemAdapter(Game_Pk_My_Activity.this, jsonarray);
			listviews.setAdapter(itemAdaper);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Replies whose IsSuceess() is false are dropped and leave the list unchanged.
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

		// Back is handled by finishing through AppManager instead of the default back handling;
		// every other key goes to the superclass.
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
		// The help icon opens a fixed page in the in-app browser, with the given string as its
		// title.
		case R.id.img_help:
			Web_Browse.OpenUrl("http://app.example/index.php?m=frame&a=index&door=longshi"
					, "我要龙石",this);
			break;
		}
	
	}
	

}
