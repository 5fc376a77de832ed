/*
 * Shows a URL in an embedded WebPlayer under a caption bar. Callers start it through OpenUrl,
 * which puts "url" and "caption" in the intent. onCreate binds the views, and OpenWeb then reads
 * those extras, describes the player's area in a DataList and starts the player. The screen size
 * comes from CommonValue.displaysMetrics, which Welcome fills at startup, so this screen relies on
 * that having run first. Either back control stops the player and then closes every activity
 * registered with App_Temp_Manager.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.config.CommonValue;
import com.drarolix.util.App_Temp_Manager;
import com.drarolix.util.utils;
import com.drarolix.view.DataList;
import com.drarolix.view.WebPlayer;

public class Web_Browse extends Activity implements View.OnClickListener {

	private TextView mtxt_back_page;
	private ImageView mimg_back_page;
	private WebPlayer mWebPlayer;
	private AbsoluteLayout mabsolutelayout_web;
	private TextView txt_caption;
	private String caption;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.web__browse_ac);
			// Registering with App_Temp_Manager is what lets the back handlers close this screen
			// along with the others through finishAllActivity.
			App_Temp_Manager.getAppManager().addActivity(this);
			findview();
			OpenWeb();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void OpenUrl(String url, String caption, Context context) {
		Intent intent = new Intent(context, Web_Browse.class);
		intent.putExtra("url", url);
		intent.putExtra("caption", caption);
		context.startActivity(intent);
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		txt_caption = (TextView) findViewById(R.id.txt_caption);
		mabsolutelayout_web = (AbsoluteLayout) findViewById(R.id.absolutelayout_web);

		mtxt_back_page.setOnClickListener(this);
		mimg_back_page.setOnClickListener(this);
	}

	private void OpenWeb() {
		Intent mintent = getIntent();
		String url = mintent.getStringExtra("url");
		try {
			// A failure while setting the caption is swallowed, so the page still loads.
			txt_caption.setText(mintent.getStringExtra("caption"));
		} catch (Exception ex) {
		}

		int h = CommonValue.displaysMetrics.heightPixels;
		int w = CommonValue.displaysMetrics.widthPixels;

		DataList datalist = new DataList();
		datalist.setKey("webkey");
		datalist.setCommand("url");
		datalist.put("x", "0");
		// The player's top edge sits 50 dp down, converted to pixels for this device, while its
		// height and width are the full screen size in pixels.
		datalist.put("y", String.valueOf(utils.dip2px(this, 50)));
		datalist.put("h", String.valueOf(h));
		datalist.put("w", String.valueOf(w));
		datalist.put("url", url);

		mWebPlayer = new WebPlayer(this, mabsolutelayout_web);
		mWebPlayer.loadFile(datalist);
		mWebPlayer.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			// The player is stopped before finishAllActivity closes the registered activities.
			mWebPlayer.stop();
			App_Temp_Manager.getAppManager().finishAllActivity();
			break;
		case R.id.txt_back_page:
			mWebPlayer.stop();
			App_Temp_Manager.getAppManager().finishAllActivity();
			break;

		}
	}

}
