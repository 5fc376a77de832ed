/*
 * Shows one PK record read from the "json" extra, with both players' avatars, nicknames and sex
 * icons, the fight time, address, declaration, game icon and stone amount. onCreate must call Init
 * before findview, because findview downloads images through mImages and SetGame inflates with
 * mInflater. All fields are filled once, in findview, from the keys "silogo", "cilogo", "snick",
 * "cnick", "fightdt", "fightaddr", "declaration", "igamelogo", "istone", "ssex" and "csex". The
 * click handler finishes the screen, opens the date and area pickers, or opens
 * Game_Pking_Result_Activity with the same JSON. A result with request code 113 replaces the
 * displayed city.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.bo.Excute_GetBarArea_New;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.DateTimePickDialogUtil;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pked_Activity extends Activity implements View.OnClickListener,
		ApiClient.ClientCallback {
	/**
	 * Set in Init and used by SetGame to inflate the game icon row.
	 */
	public LayoutInflater mInflater;
	/**
	 * Built in Init and used by findview and SetGame to load remote images into views.
	 */
	public ManageImage mImages;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	/**
	 * Record parsed from the extra; onClick passes it on again for btn_begin.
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
	ImageView imgsex ,imgsex1;

	/**
	 * Must run before findview, or the downloads and the inflate there would hit null fields.
	 */
	private void Init() {
		mInflater = LayoutInflater.from(this);
		mImages = new ManageImage(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pked);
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
		imgsex = (ImageView) findViewById(R.id.imgsex);
		imgsex1 = (ImageView) findViewById(R.id.imgsex1);
		photo_picture = (CircleImageView) findViewById(R.id.photo_picture);
		photo_picture1 = (CircleImageView) findViewById(R.id.photo_picture1);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		// Keys are read in order, and the first missing one throws, so every field after it keeps
		// its layout default while those before it stay filled.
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
			// The stone amount gets the "龙石" suffix, so "20" shows as "20龙石".
			money.setText(json.getString("istone") + "龙石");
			// utils.getSexId turns each player's sex string into a drawable id for the two icons.
			imgsex.setImageResource(utils.getSexId(json.getString("ssex")));
			imgsex1.setImageResource(utils.getSexId(json.getString("csex")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 设置游戏图标
	private void SetGame(String urls) {
		// Inflates with attachToRoot false and then adds the view, so each call appends one icon
		// to id_gallery; findview calls it once.
		LinearLayout mGallery = (LinearLayout) findViewById(R.id.id_gallery);
		View view = mInflater.inflate(R.layout.activity_index_gallery_item,
				mGallery, false);
		ImageView img = (ImageView) view
				.findViewById(R.id.id_index_gallery_item_image);
		mImages.download(urls, img);
		// The image, its row and the gallery are all set unfocusable.
		img.setFocusable(false);
		view.setFocusable(false);
		mGallery.addView(view);
		mGallery.setFocusable(false);
	}

	/**
	 * Callers put the record string under "json", the key findview parses.
	 */
	public static void NewInstance(Context context, String Json) {
		Intent intent = new Intent(context, Game_Pked_Activity.class);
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
		// Back finishes the screen through AppManager and returns false; other keys go to the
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
		// Only request code 113 with RESULT_OK is handled; the "city" extra replaces the shown
		// address and "code" is kept in citycode.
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
			// The picker starts with a null initial value and writes the chosen time into
			// tv_datetimes.
			String initEndDateTime = null;
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					Game_Pked_Activity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(tv_datetimes);
			break;
		case R.id.rl_selectarea:
			Excute_GetBarArea_New.Excute(Game_Pked_Activity.this);
			break;
		case  R.id.btn_begin:
			// Passes the record as received, not any edits made on this screen.
			Game_Pking_Result_Activity.NewInstance(this, json.toString());
			break;
		default:
			break;
		}
	}

}
