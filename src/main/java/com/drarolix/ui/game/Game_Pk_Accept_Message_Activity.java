/*
 * Shows an incoming PK challenge built from the JSON string in the json extra and lets the user
 * accept or decline it. findview parses that extra once, fills both players' avatars and names,
 * time, place, declaration, istone amount and game logo, and stores cid and mid, which
 * commandtojson later puts into the replyFight request. Accepting sends isAccept 1 and declining
 * sends 2. On a successful reply the activity sets RESULT_OK and closes, which a caller that used
 * NewInstanceRequst receives under request code 110. The parsed object is also kept for opening
 * the result screen, and a city chosen on another screen can replace the shown address.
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
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.DateTimePickDialogUtil;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pk_Accept_Message_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {
	private TextView mtxt_back_page;
	private TextView pick_name;
	private TextView pick_name1;
	private TextView money;
	private TextView text_cityname;
	private TextView tv_datetimes;
	private TextView edt_text;
	private Button btnaccept;
	private Button noaccept;
	private String cid;//宣战ID
	private String mid;//赛程ID
	private String suid;//发起战斗的用户的uid
	private String uid;//接受战斗的用户的uid
	private CircleImageView photo_picture;
	private CircleImageView photo_picture1;
	public LayoutInflater mInflater;
	public ManageImage mImages;
	private ImageView mimg_back_page;
	private int value = 10;
	private String citycode;
	private String cityname;
	private JSONObject json;
	private String pick;
	/**
	 * Must run before findview, which uses mImages for every avatar and logo download and
	 * mInflater inside SetGame.
	 */
	private void Init() {
		mInflater = LayoutInflater.from(this);
		mImages = new ManageImage(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_accept_message);
		Init();
		findview();
	}

	/**
	 * Serializes the suid field under the key suid and the uid field under the key cuid through
	 * utils.toJson.
	 */
	private String CommandToJasons() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("suid", suid);
		map.put("cuid", uid);
		return utils.toJson(map);
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		pick_name = (TextView) findViewById(R.id.pick_name);
		pick_name1 = (TextView) findViewById(R.id.pick_name1);
		money = (TextView) findViewById(R.id.money);
		text_cityname = (TextView) findViewById(R.id.text_cityname);
		tv_datetimes = (TextView) findViewById(R.id.tv_datetimes);
		edt_text = (TextView) findViewById(R.id.edt_text);
		btnaccept = (Button) findViewById(R.id.btnaccept);
		noaccept = (Button) findViewById(R.id.noaccept);
		btnaccept.setOnClickListener(this);
		noaccept.setOnClickListener(this);
		photo_picture = (CircleImageView) findViewById(R.id.photo_picture);
		photo_picture1 = (CircleImageView) findViewById(R.id.photo_picture1);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		Intent intent = getIntent();
		try {
			// The display fields read before the ids may be missing; a missing id or later field
			// stops the rest of the screen from being filled, and the error is only printed.
			json = new JSONObject(intent.getStringExtra("json"));
			String ilogo = json.optString("silogo");
			mImages.download(ilogo,photo_picture);
			 ilogo = json.optString("cilogo");
			mImages.download(ilogo,photo_picture1);
			pick_name.setText(json.optString("snick"));
			pick_name1.setText(json.optString("cnick"));
			tv_datetimes.setText(json.optString("fightdt"));
			text_cityname.setText(json.optString("fightaddr"));
			edt_text.setText(json.optString("declaration"));
			// cid and mid are read before igamelogo and istone, so a missing logo or stone value
			// still leaves both ids set for replyFight; if cid itself is missing, neither id is
			// set.
			cid = json.getString("cid");
			mid = json.getString("mid");
			SetGame(json.getString("igamelogo"));
			// Example: an istone of 50 is shown as 50龙石.
			money.setText(json.getString("istone") + "龙石");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void SetGame(String urls) {

		// Each call inflates one gallery item with attachToRoot false and adds it explicitly, so
		// calling SetGame again would append another logo rather than replace the first.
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
	 * Starts the screen without asking for a result, so the RESULT_OK set in onSuccess is not
	 * delivered to this caller.
	 */
	public static void NewInstance(Context context, String ret) {
		Intent intent = new Intent(context,
				Game_Pk_Accept_Message_Activity.class);
		intent.putExtra("json", ret);
		context.startActivity(intent);
	}

	/**
	 * Request code 110 identifies this screen's result in the caller's onActivityResult; if the
	 * screen closes without a successful reply, no result is set and the caller sees
	 * RESULT_CANCELED.
	 */
	public static void NewInstanceRequst(Activity context, String json) {
		Intent intent = new Intent(context,
				Game_Pk_Accept_Message_Activity.class);
		intent.putExtra("json", json);
		context.startActivityForResult(intent, 110);
	}

	// 数据绑定
	private void BindData(CommandResultBo ResultBo) {
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Both accept and decline reach this method, so either successful reply closes the screen
		// the same way.
		if (ResultBo.IsSuceess()) {
			// RESULT_OK is set before finishing so the caller can receive it.
			this.setResult(RESULT_OK);
			AppManager.getAppManager().finishActivity(
					Game_Pk_Accept_Message_Activity.this);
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
		return "";
	}

	/** 监听返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 113 with RESULT_OK is handled: the city extra replaces the shown
		// address and the code extra is kept in citycode.
		if (requestCode == 113 && resultCode == RESULT_OK) {
			cityname = data.getStringExtra("city");
			text_cityname.setText(cityname);
			citycode = data.getStringExtra("code");
		}
	}

	/**
	 * Builds the replyFight body from cid, mid and the flag; org.json's put drops a key whose
	 * value is null, so if findview stopped before reading cid the body carries only the fields
	 * that were set.
	 */
	private String commandtojson(String issuccess) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("cid", cid);
			obj.put("mid", mid);
			obj.put("isAccept", issuccess);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj.toString();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(
					Game_Pk_Accept_Message_Activity.this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(
					Game_Pk_Accept_Message_Activity.this);
			break;
		case R.id.btnaccept:
			// isAccept 1 accepts the challenge; the noaccept button sends 2 through the same
			// command.
			ApiClient.RequestCommand("replyFight", commandtojson("1"), this,
					this, "");
			break;
		case R.id.noaccept:
			ApiClient.RequestCommand("replyFight", commandtojson("2"), this,
					this, "");
			break;

		case R.id.rl_selectdatetime:
	        // The picker gets a null initial value and is handed tv_datetimes as its target view.
	        String initEndDateTime = null;
			DateTimePickDialogUtil dateTimePicKDialog =new DateTimePickDialogUtil(Game_Pk_Accept_Message_Activity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(tv_datetimes);
			break;
		case R.id.rl_selectarea:
			Excute_GetBarArea_New.Excute(this);
			break;
		case R.id.btn_begin:
			// Passes on the challenge object that findview parsed, turned back into a string.
			Game_Pking_Result_Activity.NewInstance(this,json.toString());
			break;

		default:
			break;
		}
	}
}
