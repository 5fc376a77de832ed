/*
 * Shows one user's profile from the JSON extra and sends an addMyFriend request with a typed
 * message. findview parses the extra into jsonObject, shows the nick and avatar, and adds one
 * gallery image per entry of images. CommandToJason later reads uid from that same object,
 * together with the typed text. A successful reply closes the screen through AppManager, and the
 * back icon, back text and hardware back key close it the same way.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pk_Add_friend_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {
	private TextView mtxt_back_page;
	private ImageView mimg_back_page;
	private Button btn_addfriend;
	private EditText content_tv;
	private ManageImage images;
	private JSONObject jsonObject;
	/**
	 * Holds only the avatar and nickname views and is filled once in findview.
	 */
	private ViewHolder viewHolder;
	LayoutInflater mInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_add_friend);
		images = new ManageImage(this);
		mInflater = LayoutInflater.from(this);
		findview();
	}

	/**
	 * 初始化控件数据
	 */
	private void findview() {
		viewHolder = new ViewHolder();
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		content_tv = (EditText) findViewById(R.id.content_tv);
		btn_addfriend = (Button) findViewById(R.id.btn_addfriend);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		btn_addfriend.setOnClickListener(this);
		viewHolder.photo_picture = (CircleImageView) findViewById(R.id.photo_picture);
		viewHolder.pick_name = (TextView) findViewById(R.id.pick_name);
		Intent intent = getIntent();
		String json = intent.getStringExtra("json");
		try {
			jsonObject = new JSONObject(json);
			viewHolder.pick_name.setText(jsonObject.optString("nick"));

		} catch (JSONException e) {
			// Falling back to an empty object keeps jsonObject non-null, so the ilogo, images and
			// uid reads below throw JSONException and are caught instead of failing on null.
			jsonObject = new JSONObject();
			e.printStackTrace();
		}
		String urls;
		try {
			// getString throws when ilogo is absent, which skips only the avatar download and
			// leaves the gallery step to run.
			urls = jsonObject.getString("ilogo");
			images.download(urls, viewHolder.photo_picture);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray;
		try {
			jsonArray = jsonObject.getJSONArray("images");
			if (jsonArray != null) {
				LinearLayout mGallery = (LinearLayout) findViewById(R.id.id_gallery);
				// Items are added in array order; an element without ilogo throws and ends the
				// loop, keeping images already added. Example: with three entries where the second
				// lacks ilogo, only the first image appears.
				for (int i = 0; i < jsonArray.length(); i++) {
					urls = jsonArray.getJSONObject(i).getString("ilogo");
					View view = mInflater.inflate(
							R.layout.activity_index_gallery_item, mGallery,
							false);
					ImageView img = (ImageView) view
							.findViewById(R.id.id_index_gallery_item_image);
					images.download(urls, img);

					img.setFocusable(false);
					view.setFocusable(false);
					mGallery.addView(view);
					mGallery.setFocusable(false);

				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public static void NewInstance(Context context, String json) {
		Intent intent = new Intent(context, Game_Pk_Add_friend_Activity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}

	// 数据绑定
	private void BindData(CommandResultBo ResultBo) {

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only success closes the screen; any other outcome leaves it open with the typed message
		// still in place.
		if (ResultBo.IsSuceess()) {
			AppManager.getAppManager().finishActivity(
					Game_Pk_Add_friend_Activity.this);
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

	/**
	 * 构造添加好友的请求参数
	 * 
	 * @return
	 */
	private String CommandToJason() {
		HashMap<String, String> command = new HashMap<String, String>();
		// uid is read first, so if it is missing the exception also skips content and the request
		// is sent with an empty map.
		try {
			command.put("fuid", jsonObject.getString("uid"));
			command.put("content", content_tv.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return utils.toJson(command);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(
					Game_Pk_Add_friend_Activity.this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(
					Game_Pk_Add_friend_Activity.this);
			break;
		case R.id.btn_addfriend:
			ApiClient.RequestCommand("addMyFriend", CommandToJason(), this,
					this, "");
			break;
		default:
			break;
		}
	}

	public static class ViewHolder {
		public ImageView add_friend;
		public CircleImageView photo_picture;
		public TextView pick_name;
	}
}
