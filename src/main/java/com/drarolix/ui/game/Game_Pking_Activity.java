/*
 * Shows one PK record from the "json" extra, in the same way as Game_Pked_Activity, and adds a
 * phone number that can be tapped to call and a begin button that is sometimes shown. onCreate
 * must call Init before findview, because findview and SetGame use mImages and mInflater. findview
 * parses the record, fills the views in a fixed order and then decides whether btn_begin is shown,
 * using the stored "uid" and the record's "showsubmit" flag. Clicks finish the screen, open
 * pickers, open Game_Pking_Result_Activity with the record, or dial the shown number.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.bo.Excute_GetBarArea_New;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.DateTimePickDialogUtil;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pking_Activity extends Activity implements View.OnClickListener,
		ApiClient.ClientCallback {
	/**
	 * Set in Init and used by SetGame to inflate the game icon row.
	 */
	public LayoutInflater mInflater;
	/**
	 * Built in Init and used for the avatar and game icon downloads.
	 */
	public ManageImage mImages;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	/**
	 * Record parsed from the extra; btn_begin forwards it unchanged.
	 */
	private JSONObject json;
	private CircleImageView photo_picture;
	private CircleImageView photo_picture1;
	private TextView pick_name;
	private TextView pick_name1;
	private TextView money;
	private TextView text_cityname;
	private TextView tv_datetimes;
	private TextView edt_text;
	/**
	 * Shown phone number; its text, not the JSON, is what onClick dials.
	 */
	private TextView phone;
	private ImageView phone_img;
	ImageView imgsex, imgsex1;
	/**
	 * findview only ever makes this visible and never hides it, so when neither check passes it
	 * keeps its layout visibility.
	 */
	private Button btn_begin;

	/**
	 * Must run before findview, or the image and inflate calls there would use null fields.
	 */
	private void Init() {
		mInflater = LayoutInflater.from(this);
		mImages = new ManageImage(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pking);
		Init();
		findview();
	}

	private String CommandToJasons() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("suid", suid);
		map.put("cuid", uid);
		return utils.toJson(map);
	}

	private int value = 10;

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		pick_name = (TextView) findViewById(R.id.pick_name);
		pick_name1 = (TextView) findViewById(R.id.pick_name1);
		money = (TextView) findViewById(R.id.money);
		text_cityname = (TextView) findViewById(R.id.text_cityname);
		tv_datetimes = (TextView) findViewById(R.id.tv_datetimes);
		edt_text = (TextView) findViewById(R.id.edt_text);

		phone_img = (ImageView) findViewById(R.id.phone_img);
		phone = (TextView) findViewById(R.id.phone);
		// Both the phone icon and the phone text dial the same number.
		phone_img.setOnClickListener(this);
		phone.setOnClickListener(this);
		imgsex = (ImageView) findViewById(R.id.imgsex);
		imgsex1 = (ImageView) findViewById(R.id.imgsex1);
		btn_begin = (Button) findViewById(R.id.btn_begin);
		photo_picture = (CircleImageView) findViewById(R.id.photo_picture);
		photo_picture1 = (CircleImageView) findViewById(R.id.photo_picture1);
		btn_begin.setOnClickListener(this);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		// Keys are read in order; the first missing one throws and skips every later step,
		// including the btn_begin checks and the sex icons.
		Intent intent = this.getIntent();
		try {
			json = new JSONObject(intent.getStringExtra("json"));
			String url = json.getString("silogo");
			mImages.download(url, photo_picture);
			url = json.getString("cilogo");
			mImages.download(url, photo_picture1);
			pick_name.setText(json.getString("snick"));
			pick_name1.setText(json.getString("cnick"));
			tv_datetimes.setText(json.getString("fightdt"));
			text_cityname.setText(json.getString("fightaddr"));
			edt_text.setText(json.getString("declaration"));
			SetGame(json.getString("igamelogo"));
			phone.setText(json.getString("phone"));

			// "20" shows as "20龙石".
			money.setText(json.getString("istone") + "龙石");
			// The button is shown when the stored uid matches either side of the record.
			String uid = CommonValue.GetDatasByKey("uid");
			if (uid.equals(json.getString("suid"))
					|| uid.equals(json.getString("cuid"))) {

				btn_begin.setVisibility(View.VISIBLE);
			}
			//是否可提交
			if(!json.isNull("showsubmit") && json.getString("showsubmit").equals("1")){
				btn_begin.setVisibility(View.VISIBLE);
			}
			// A missing or null "ssex" hides both sex icons; otherwise both are set, and a missing
			// "csex" then throws.
			if (json.isNull("ssex")) {
				imgsex.setVisibility(View.GONE);
				imgsex1.setVisibility(View.GONE);
			} else {
				imgsex.setImageResource(utils.getSexId(json.getString("ssex")));
				imgsex1
						.setImageResource(utils.getSexId(json.getString("csex")));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 设置游戏图标
	private void SetGame(String urls) {
		// Adds one icon view to id_gallery on each call; findview calls it once.
		LinearLayout mGallery = (LinearLayout) findViewById(R.id.id_gallery);
		View view = mInflater.inflate(R.layout.activity_index_gallery_item,
				mGallery, false);
		ImageView img = (ImageView) view
				.findViewById(R.id.id_index_gallery_item_image);
		mImages.download(urls, img);
		img.setFocusable(false);
		view.setFocusable(false);
		mGallery.addView(view);
		mGallery.setFocusable(false);
	}

	/**
	 * Callers put the record string under "json", the key findview parses.
	 */
	public static void NewInstance(Context context, String Json) {
		Intent intent = new Intent(context, Game_Pking_Activity.class);
		intent.putExtra("json", Json);
		context.startActivity(intent);
	}

	private void BindData(CommandResultBo ResultBo) {

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only a successful result is passed on to BindData.
		if (ResultBo.IsSuceess()) {

			BindData(ResultBo);
		}
	}

	@Override
	public void onFailure(String strContent) {

	}

	@Override
	public void onError(Exception ex) {

	}

	@Override
	public String getCommand() {
		return "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back finishes the screen through AppManager and returns false; other keys use the
		// default handling.
		if (keyCode == event.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private String pick;
	private String citycode;
	private String cityname;
	private String uid;
	private String suid;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 113 with RESULT_OK updates the shown address from "city" and keeps
		// "code" in citycode.
		if (requestCode == 113 && resultCode == RESULT_OK) {
			cityname = data.getStringExtra("city");
			text_cityname.setText(cityname);
			citycode = data.getStringExtra("code");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.rl_selectdatetime:
			String initEndDateTime = null;
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					Game_Pking_Activity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(tv_datetimes);
			break;
		case R.id.rl_selectarea:
			Excute_GetBarArea_New.Excute(Game_Pking_Activity.this);
			break;
		case R.id.btn_begin:
			Game_Pking_Result_Activity.NewInstance(this, json.toString());
			break;
		case R.id.phone_img:
		case R.id.phone:
			// Dials whatever text the phone view currently shows, which findview set from the
			// "phone" key.
			utils.callphone(this, phone.getText().toString());
			break;
		default:
			break;
		}
	}
}
