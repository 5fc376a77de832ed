/*
 * Lets the user pick an area and enter a name, sends both as a "FindBarByname" request, and hands
 * the response back to whichever activity started this screen. NewInstance launches it for a
 * result with "city" and "code" extras. onCreate calls findview, which reads those extras, turns
 * the code into a display name through CityData and wires every click to onClick. The area picker
 * reports back through onActivityResult, and the search button sends the query through ApiClient
 * with this activity as the callback. onSuccess then returns the response data and closes the
 * screen.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.bo.Excute_GetBarArea_New;
import com.drarolix.citylist.data.CityData;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.EditTextClear;

import java.util.HashMap;

public class Bar_City_Search_Activity extends Activity implements
        View.OnClickListener, ApiClient.ClientCallback {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If inflating the layout or wiring the views throws, the stack trace is printed and the
		// activity stays open, possibly without listeners and without being registered in
		// AppManager.
		try {
			this.setContentView(R.layout.bar_city_search_ac);
			findview();
			AppManager.getAppManager().addActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the area picker's result, tagged 113, is handled. It replaces both the caption and
		// the stored code, so a later search uses the new area.
		if (requestCode == 113 && resultCode == RESULT_OK) {
			// 根据上面发送过去的请求吗来区别
			cityname = data.getStringExtra("city");
			mcity_caption.setText(cityname);
			citycode = data.getStringExtra("code");
		}
	}

	public static void NewInstance(Activity context, String cityname,
			String citycode) {
		Intent intent = new Intent(context, Bar_City_Search_Activity.class);
		intent.putExtra("city", cityname);
		intent.putExtra("code", citycode);
		// The caller receives this screen's result under request code 118, so its onActivityResult
		// must check for 118.
		context.startActivityForResult(intent, 118);
	}

	private TextView mselect_city;
	private Button mbtn_search_city;
	private EditTextClear msearch_city;
	private ImageView mimg_back_page;
	private String citycode;
	private String cityname;
	private ImageView mimg_select_page;
	private TextView mcity_caption;
	private TextView mtxt_back_page;

	private void findview() {
		Intent intent = this.getIntent();
		cityname = intent.getStringExtra("city");
		citycode = intent.getStringExtra("code");
		// Defaulting to an empty string keeps the equals check below from failing when no "city"
		// extra was passed.
		if(cityname==null){
			cityname="";
		}
		this.mimg_back_page = (ImageView) this
				.findViewById(R.id.img_back_page);
		this.mtxt_back_page = (TextView) this
				.findViewById(R.id.txt_back_page);
		this.msearch_city = (EditTextClear) this
				.findViewById(R.id.search_city);
		this.mbtn_search_city = (Button) this
				.findViewById(R.id.btn_search_city);
		this.mcity_caption = (TextView) this.findViewById(R.id.city_caption);
		this.mselect_city = (TextView) this.findViewById(R.id.select_city);
		this.mimg_select_page = (ImageView) this
				.findViewById(R.id.img_select_page);
		this.mimg_back_page.setOnClickListener(this);
		this.mtxt_back_page.setOnClickListener(this);
		this.mselect_city.setOnClickListener(this);
		this.mimg_select_page.setOnClickListener(this);
		this.mbtn_search_city.setOnClickListener(this);
		// 获取城市名称
		String codename = CityData.GetCityByCode(this.citycode);
		// A non-empty name resolved from the code overrides the "city" extra. Otherwise the passed
		// name is kept, and an empty name leaves the caption's layout text in place.
		if (codename.length() > 0) {
			this.cityname = codename;
		}
		if (!this.cityname.equals("")) {
			this.mcity_caption.setText(this.cityname);
		}

	}

	private void GetSearch_city() {
		Intent intent = new Intent();
		intent.putExtra("city", this.msearch_city.getText().toString());
		intent.putExtra("provice", this.mcity_caption.getText().toString());
		setResult(Activity.RESULT_OK, intent);
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page: {
			AppManager.getAppManager().finishActivity(this);
			break;
		}
		case R.id.txt_back_page: {
			AppManager.getAppManager().finishActivity(this);
			break;
		}
		case R.id.img_select_page: {
			Excute_GetBarArea_New.Excute(this);
			break;
		}
		case R.id.select_city: {
			Excute_GetBarArea_New.Excute(this);
			break;
		}
		case R.id.btn_search_city: {
			// The query is built from the caption text, not from citycode, so the area is sent by
			// display name.
			String StrValue = this.CommandToJson();
			ApiClient.RequestCommand("FindBarByname", StrValue, this, this, "");
		}
		}
	}

	public String CommandToJson() {
		String R = "";
		String Area = this.mcity_caption.getText().toString().trim();
		String SearchName = this.msearch_city.getText().toString().trim();
		HashMap<String, String> mp = new HashMap<String, String>();
		// An empty name after trimming shows a prompt and yields an empty string instead of JSON.
		if (SearchName.equals("")) {
			utils.ShowMessage("请录入,网吧名称。", this);
			R = "";
		} else {
			mp.put("Area", Area);
			mp.put("SearchName", SearchName);
			mp.put("Ordertype", "1");
			R = utils.toJson(mp);
		}
		return R;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isfinish = false;
		// The back key closes the screen through AppManager and returns false without calling
		// super, while every other key keeps the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
		} else {
			isfinish = super.onKeyDown(keyCode, event);
		}
		return isfinish;
	}

	@Override
	public String getCommand() {
		return null;
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			// The launch intent is reused as the result, so the caller gets the original "city"
			// and "code" extras along with "citylist". If the result does not report success, the
			// screen stays open.
			Intent intent = this.getIntent();
			String StrValue = ResultBo.getDatas();
			intent.putExtra("citylist", StrValue);
			this.setResult(RESULT_OK, intent);
			AppManager.getAppManager().finishActivity(this);
		}

	}

	/**
	 * Failures and errors are ignored, so the screen stays open with its inputs unchanged.
	 */
	@Override
	public void onFailure(String message) {
	}

	@Override
	public void onError(Exception e) {
	}
}
