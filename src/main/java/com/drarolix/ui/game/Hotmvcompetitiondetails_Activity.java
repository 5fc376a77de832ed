/*
 * Shows one competition's details: it reads the event JSON passed as the "json" intent extra,
 * requests "vieweventdetails" with that event's id, and fills the title, reward HTML, game name,
 * dates, collection icon and register button from the reply in onSuccess. The parsed extra (mJson)
 * and the last detail reply (resultJsonObject) are the state that later clicks use to open
 * members, comments, the details page, registration or collection. A RESULT_OK from a screen
 * started for a result repeats the detail request, so the view refreshes.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.images.ImageNetGetter;
import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.Confirm_Dialog_Register;
import com.drarolix.ui.R;
import com.drarolix.ui.Web_Browse;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Hotmvcompetitiondetails_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {

	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private Context mContext;
	private Activity convertView;
	private WebView webview;
	private ImageView share, my_collect;
	private ManageImage mimage;
	private ImageView mlogo;
	private TextView mtitle, mdetail, migamename, mbegdt, menddt, btncomment,
			btnregister;
	private TextView lookmember,lookdetails;
	/**
	 * Replaced in findview by the parsed "json" extra; its "id", "type" and "name" build the
	 * request bodies here, and its full text is passed to the screens opened from clicks.
	 */
	private JSONObject mJson = new JSONObject();
	/**
	 * Set by setViewValue when the reply's "type" starts with "corps"; decides whether the
	 * lookmember click opens the team list or the participant list.
	 */
	private boolean isfight = false;
	/**
	 * Server collection status: "0" shows the collected drawable, any other value the uncollected
	 * one.
	 */
	private String collection = "1";
	/**
	 * Last "istatus" from the detail reply, handled for values 0 to 4; onClick uses it to choose
	 * what the register button does.
	 */
	private int istatus;

	/**
	 * Reply handler for the "registration" request; the registration screen opens with the event
	 * JSON only when the reply's data "status" is "1".
	 */
	private ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					String status = ResultBo.getDataJSONObject().getString(
							"status");
					if (status.equals("1")) {
						Hotmvcompetition_register_Activity.NewInstance(
								Hotmvcompetitiondetails_Activity.this,
								mJson.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
			return null;
		}

	};

	/**
	 * Stores the reply's status in collection and redraws the icon through updatecollection.
	 */
	ApiClient.ClientCallback cancelcollectionCallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					collection = ResultBo.getDataJSONObject().getString("status ");
					updatecollection();
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
			return null;
		}

	};

	/**
	 * Reply handler for "collectionevents" sent from the my_collect click; the icon follows the
	 * status the server returns rather than toggling locally.
	 */
	ApiClient.ClientCallback collectioneventsCallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					collection = ResultBo.getDataJSONObject().getString("status");
					updatecollection();
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
			return null;
		}

	};

	/**
	 * Copy of the last successful detail reply; null until one arrives, and the details click does
	 * nothing while it is null.
	 */
	private JSONObject resultJsonObject = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen started for a result, such as the confirm dialog with code 110, that
		// returns RESULT_OK triggers a full reload of the details.
		if (resultCode == RESULT_OK) {
			// 需要刷新问题
			ApiClient.RequestCommand("vieweventdetails", this.GetCommand(),
					this, this, "");
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mimage must exist before findview runs, because setViewValue downloads the logo through
		// it when the detail reply arrives.
		try {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.hotmvcompetitiondetails_ac);
			mimage = new ManageImage(this);
			findview();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context,
				Hotmvcompetitiondetails_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * Puts the event JSON in the "json" extra that findview requires; flag becomes the request
	 * code returned to the caller's onActivityResult.
	 */
	public static void NewInstance(Activity context, String json, int flag) {
		Intent intent = new Intent(context,
				Hotmvcompetitiondetails_Activity.class);
		intent.putExtra("json", json);
		context.startActivityForResult(intent, flag);
	}

	private void findview() {
		try {
			// convertView and mContext are both this activity, so the later
			// convertView.findViewById calls search this activity's layout.
			convertView = this;
			mContext = this;
			mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
			mimg_back_page.setOnClickListener(this);
			mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
			mtxt_back_page.setOnClickListener(this);
			share = (ImageView) findViewById(R.id.share);
			share.setOnClickListener(this);
			webview = (WebView) findViewById(R.id.webview);
			btncomment = (TextView) findViewById(R.id.btncomment);
			btncomment.setOnClickListener(this);
			btnregister = (TextView) findViewById(R.id.btnregister);
			btnregister.setOnClickListener(this);
			lookmember = (TextView) findViewById(R.id.lookmember);
			lookmember.setOnClickListener(this);
			lookdetails = (TextView) findViewById(R.id.lookdetails);
			lookdetails.setOnClickListener(this);

			mlogo = (ImageView) convertView.findViewById(R.id.logo);
			mtitle = (TextView) convertView.findViewById(R.id.title);
			mdetail = (TextView) convertView.findViewById(R.id.detail);
			migamename = (TextView) convertView.findViewById(R.id.igamenametvs);
			mbegdt = (TextView) convertView.findViewById(R.id.begdt);
			menddt = (TextView) convertView.findViewById(R.id.enddt);
			my_collect = (ImageView) convertView.findViewById(R.id.my_collect);
			my_collect.setOnClickListener(this);
			// A missing or malformed extra throws here and is caught below, so no detail request
			// is sent and the fields stay as in the layout.
			String value = getIntent().getStringExtra("json");
			mJson = new JSONObject(value);
			ApiClient.RequestCommand("vieweventdetails", this.GetCommand(),
					this, this, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

	};

	// 拼接测试数据
	private JSONObject getTestData() {

		JSONObject data = new JSONObject();
		try {
			data.put("logo", "NXNH0");
			data.put("title", "6R662");
			data.put("detail", "Z62L2");
			data.put("igamename", "0ZZT6");
			data.put("begdt", "88T80");
			data.put("enddt", "2X208");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	private void updatecollection() {
		if (this.collection.equals("0")) {
			my_collect.setBackgroundResource(R.drawable.my_collected);
		} else {
			my_collect.setBackgroundResource(R.drawable.my_collect);
		}
	}

	/**
	 * The three try blocks are separate, so a missing "collection" doesn't stop the status
	 * handling and a bad status doesn't stop the text fields. Since "type" is read before
	 * "istatus", a missing "type" also leaves istatus and isfight at their earlier values.
	 * Example: istatus 2 with a type starting "corps" labels the button for signing up and makes
	 * lookmember open the team list.
	 */
	private void setViewValue(JSONObject json) {
		try {
			collection = json.getString("collection");
			if (this.collection.equals("0")) {
				my_collect.setBackgroundResource(R.drawable.my_collected);
			} else {
				my_collect.setBackgroundResource(R.drawable.my_collect);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			String typeString = json.getString("type");
			
			istatus = json.getInt("istatus");
			// Values outside 0 to 4 leave the button text unchanged.
			switch (istatus) {
			case 0:
				btnregister.setText("已取消");
				break;
			case 1:
				btnregister.setText("进行中");
				break;
			case 2:
				btnregister.setText("点击报名");
				break;
			case 3:
				btnregister.setText("已结束");
				break;
			case 4:
				btnregister.setText("取消报名");
				break;
			}
			
			
			if (typeString.startsWith("corps")) {
				isfight = true;
				lookmember.setText("查看参赛战队");
				lookdetails.setText("查看赛事详情");
			} else {
				isfight = false;
				lookmember.setText("查看参赛人员");
				lookdetails.setText("查看赛事详情");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Each field is set only when its key is present and non-null, so absent keys keep
			// what the layout or an earlier reply showed.
			if (!json.isNull("logo")) {
				mimage.download(json.getString("logo"), mlogo);
			}
			if (!json.isNull("title")) {
				mtitle.setText(json.getString("title"));
			}
			if (!json.isNull("reward")) {
				String xmlString = json.getString("reward");// xml格式文本
				// The reward is HTML; ImageNetGetter bound to mdetail is passed as the image
				// getter for its img tags.
				mdetail.setText(Html.fromHtml(xmlString, new ImageNetGetter(mdetail),
						null));
			} else {
				// Without a reward the detail text shows a fixed fallback message.
				mdetail.setText(Html.fromHtml("未找到reward"));
			}
			if (!json.isNull("igamename")) {
				migamename.setText(json.getString("igamename"));
			}
			if (!json.isNull("begdt")) {
				mbegdt.setText(json.getString("begdt"));
			}
			if (!json.isNull("enddt")) {
				menddt.setText(json.getString("enddt"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public class WebChromeClientControl extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Loads each clicked URL in the same view and returns true so the link is not handed
	 * elsewhere; load errors are only logged.
	 */
	public class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				view.loadUrl(url);
			} catch (Exception ex) {
				Log.e("WebPlayer", "shouldOverrideUrlLoading." + ex.getMessage());
			}
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back removes the activity through AppManager and reports false; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 处理返回键事件
			AppManager.getAppManager().finishActivity(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/** 视图返回对象 */
	private JSONObject getViewValue() {
		// Reads the current text of the five fields back into a new object, using the same keys
		// the reply fills them from.
		JSONObject data = new JSONObject();
		try {
			String title_str = this.mtitle.getText().toString();
			data.put("title", title_str);
			String detail_str = this.mdetail.getText().toString();
			data.put("detail", detail_str);
			String igamename_str = this.migamename.getText().toString();
			data.put("igamename", igamename_str);
			String begdt_str = this.mbegdt.getText().toString();
			data.put("begdt", begdt_str);
			String enddt_str = this.menddt.getText().toString();
			data.put("enddt", enddt_str);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			try {
				// A copy of the data is kept before setViewValue runs so the details click can
				// read "url" later; unsuccessful results change nothing.
				JSONObject jsonObject = ResultBo.getDataJSONObject();
				resultJsonObject = new JSONObject(jsonObject.toString());
				this.setViewValue(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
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

		return "hotmvcompetitiondetails";
	}

	private String GetCommand() {
		// Body for "vieweventdetails": only the event id; if mJson lacks "id" the body is "{}".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", mJson.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();

	}

	private String getRegistration() {
		// Body for "registration": type, id and name copied from mJson; a missing key stops the
		// copying there, so without "name" the body holds only type and id.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", mJson.getString("type"));
			jsonObject.put("id", mJson.getString("id"));
			jsonObject.put("name", mJson.getString("name"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.share:
			Share_list_Activity.ShowDrowDown(v, this, null);
			break;
		case R.id.my_collect:
			// The reply goes to collectioneventsCallBack, not to this activity's onSuccess.
			ApiClient.RequestCommand("collectionevents", this.getmy_collect(),
					collectioneventsCallBack, this, "");
			break;
		case R.id.lookmember:
			if (isfight) {
				Competingteams_Activity.NewInstance(this, mJson.toString());
			} else {
				Participants_Activity.NewInstance(this, mJson.toString());
			}
			break;
		case R.id.lookdetails:
			try {
				// Before any detail reply has arrived, this click does nothing.
				if (resultJsonObject != null) {
					Web_Browse.OpenUrl(resultJsonObject.getString("url"),
							"查看赛事详情", this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btncomment:
			Seematchcomment_Activity.NewInstance(this, mJson.toString());
			break;
		case R.id.btnregister:
			// Only statuses 2 and 4 act: 2 sends "registration", whose CallBack opens the
			// registration screen, and 4 opens the confirm dialog with request code 110, whose
			// RESULT_OK reloads the details through onActivityResult.
			switch(istatus){
			case 0:
				
				break;
			case 1:
				
				break;
			case 2:
				ApiClient.RequestCommand("registration", this.getRegistration(),
						CallBack, this, "");
				
				break;
			case 3:
				
				break;
			case 4:
				Confirm_Dialog_Register.NewInstance(this, mJson.toString(), 110);
				break;
			}
			
			break;
		}
	}

	private String getmy_collect() {
		// Body for "collectionevents": the event id and a fixed "type" of "1".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", mJson.getString("id"));
			jsonObject.put("type", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
