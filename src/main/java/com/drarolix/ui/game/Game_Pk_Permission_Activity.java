/*
 * Privacy settings screen with three toggles: push messages, person-nearby visibility and GPS. On
 * creation it fetches "getMyPrivacy", and BindData sets the push and nearby toggles from the
 * MesPush and PersonNearby values in the reply. The GPS toggle instead follows the device's GPS
 * provider, read with isOPen. Clicking the push or nearby toggle sends "setMyPrivacy" with a
 * one-key JSON object holding the toggle's new state as "true" or "false". Clicking GPS tries to
 * change the system setting and then sets the toggle to the real state. Only click listeners send
 * requests, so the setChecked calls in BindData and findview send nothing.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

public class Game_Pk_Permission_Activity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, ApiClient.ClientCallback {

	private ToggleButton btn_push_message;
	private ToggleButton btn_gps;
	private ToggleButton btn_near_persion;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppManager.getAppManager().addActivity(this);

		setContentView(R.layout.game_pk_permission);
		findview();
		// The request is sent after findview, so the toggles BindData writes to already exist.
		ApiClient.RequestCommand("getMyPrivacy", "", this, this, "");

	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);

		btn_push_message = (ToggleButton) findViewById(R.id.btn_push_message);
		btn_gps = (ToggleButton) findViewById(R.id.btn_gps);
		btn_near_persion = (ToggleButton) findViewById(R.id.btn_near_persion);

		btn_push_message.setOnCheckedChangeListener(this);
		btn_push_message.setOnClickListener(this);
		btn_near_persion.setOnClickListener(this);
		btn_gps.setOnClickListener(this);
		btn_gps.setOnCheckedChangeListener(this);
		btn_near_persion.setOnCheckedChangeListener(this);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		// The GPS toggle starts from the device setting, not from the server reply.
		btn_gps.setChecked(isOPen(this));

	}

	private void ExcuteCommand() {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * openGPS is called only when the requested state differs from the current one. For example,
	 * checked=true with GPS off calls openGPS(true), while checked=true with GPS already on does
	 * nothing.
	 */
	private void gps(boolean isChecked) {
		boolean isgpsopne = isOPen(this);
		if (isChecked) {
			if (!isgpsopne)
				openGPS(this, isChecked);
		} else {
			if (isgpsopne)
				openGPS(this, isChecked);
		}
	}

	/**
	 * 判断GPS是否开启
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public static final boolean isOPen(final Context context) {
		// Only the GPS provider is checked; other location providers do not affect the result.
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		return gps;
	}

	/**
	 * 设置GPS开关
	 * 
	 * @param context
	 * @param open
	 */
	public static void openGPS(Context context, boolean open) {
		// Writing secure settings can be refused by the system, and any exception is only logged;
		// the caller re-reads the real GPS state afterwards.
		try {
			Settings.Secure.setLocationProviderEnabled(
					context.getContentResolver(), "gps", open);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The toggle's state comes from String.valueOf(boolean), so the result is {"MesPush":"true"}
	 * or {"MesPush":"false"}.
	 */
	private String MesPushToJason(String mespush) {
		HashMap<String, String> sub = new HashMap<String, String>();
		sub.put("MesPush", mespush);
		return utils.toJson(sub);
	}

	private String gpdFixToJason(String gpdfix) {
		HashMap<String, String> sub = new HashMap<String, String>();
		sub.put("gpdFix", gpdfix);
		return utils.toJson(sub);
	}

	/**
	 * This builds the same shape as MesPushToJason, under the key "PersonNearby".
	 */
	private String PNearbyToJason(String isnear) {
		HashMap<String, String> sub = new HashMap<String, String>();
		sub.put("PersonNearby", isnear);
		return utils.toJson(sub);
	}

	public static void NewInstance(Context context) {
		Intent mintent = new Intent(context, Game_Pk_Permission_Activity.class);
		context.startActivity(mintent);
	}

	/**
	 * Values ending in "0" or equal to "false" uncheck a toggle and any other value checks it.
	 */
	private void BindData(CommandResultBo ResultBo) {

		// For example, "10" unchecks the toggle because it ends in 0, while "1" or "true" checks
		// it.
		String mespush = ResultBo.GetKeyDatasmap("MesPush");
		if (mespush .endsWith("0") || "false".equals(mespush))
			btn_push_message.setChecked(false);
		else
			btn_push_message.setChecked(true);

		String pnear = ResultBo.GetKeyDatasmap("PersonNearby");
		if (pnear.endsWith("0") || "false".equals(pnear))
			btn_near_persion.setChecked(false);
		else
			btn_near_persion.setChecked(true);
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// This callback also gets the replies to setMyPrivacy sent from onClick, so a successful
		// reply to those also goes through BindData.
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
		case R.id.img_help:
			Game_Pk_My_Help_Activity.NewInstance(this);
			break;
		case R.id.btn_push_message:
			// A ToggleButton flips its state before the click listener runs, so isChecked() here
			// is already the value the user just chose.
			ApiClient.RequestCommand("setMyPrivacy",
					MesPushToJason(String.valueOf(btn_push_message.isChecked())), this,this, "");
			break;
		case R.id.btn_gps:
			// The setting change may be refused, so the toggle is then set from the device's
			// actual GPS state and stays truthful either way.
			gps(btn_gps.isChecked());
			btn_gps.setChecked(isOPen(this));
			break;
		case R.id.btn_near_persion:
			// The nearby toggle is saved the same way as push messages, under the "PersonNearby"
			// key.
			ApiClient.RequestCommand("setMyPrivacy",
					PNearbyToJason(String.valueOf(btn_near_persion.isChecked())), this,this, "");
			break;

		}
	}

}
