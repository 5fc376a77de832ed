/*
 * Activity that asks the user to turn on GPS. openGPSSettings checks whether the GPS provider is
 * off and, if the stored GpsSetting flag is true, launches this screen through NewInstance. One
 * button closes the screen; the other opens the system location settings and then closes it. The
 * checkbox writes the inverse of its state back to GpsSetting, so ticking it sets the flag to
 * false and stops later launches.
 */
package com.drarolix.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.drarolix.ui.Bar_Query_Activity;
import com.drarolix.ui.R;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

public class Gps_Dialog_View extends Activity implements OnClickListener,
		OnCheckedChangeListener {
	private Button mbtn_cancel, mbtn_setting;
	private CheckBox mnisGpsDialogshow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		AppManager.getAppManager().addActivity(this);
		findview();
	}

	/**
	 * Returns false only when the dialog was launched. Any exception, including one from the
	 * provider check, is printed and true is returned.
	 */
	public static boolean openGPSSettings(Context context) {
		boolean bolloc = true;
		try {
			LocationManager alm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
				if (utils.ReadShareBoolean(context, "GpsSetting")) {
					   bolloc = false;
					   NewInstance(context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bolloc;
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Gps_Dialog_View.class);
		// Bar_Query_Activity starts this screen for a result under request code 111; any other
		// context starts it without a result.
		if (context instanceof Bar_Query_Activity) {
			((Activity) context).startActivityForResult(intent, 111);
		} else
			context.startActivity(intent);
	}

	/*
	 * 打开Gps设置界面
	 */
	private void openGpsSetting() {
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				// If no activity handles the location settings action, the general settings screen
				// opens instead; a failure there is swallowed by the outer catch.
				intent.setAction(Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	private void findview() {
		mbtn_cancel = (Button) findViewById(R.id.btn_cancel);
		mbtn_setting = (Button) findViewById(R.id.btn_setting);
		mnisGpsDialogshow = (CheckBox) findViewById(R.id.is_gps_dialogshow);
		mbtn_cancel.setOnClickListener(this);
		mbtn_setting.setOnClickListener(this);
		mnisGpsDialogshow.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			AppManager.getAppManager().finishActivity(this);
			break;

		// The settings screen is started before this dialog finishes; this case has no break and
		// falls into the empty default.
		case R.id.btn_setting:
			openGpsSetting();
			AppManager.getAppManager().finishActivity(this);
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		utils.WriteShareBoolean("GpsSetting", !isChecked


		, this);
	}
}
