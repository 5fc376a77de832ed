/*
 * Shows the result screen of a two-player match described by the JSON string that NewInstance puts
 * in the "json" extra. onCreate builds the helpers, then findview fills both players' names, sex
 * icons and avatars and requests the match's image list with "refreshpkimages". Images added
 * through Camera_Dialog_View come back in onActivityResult and are uploaded with "uploadimages";
 * both requests report to CallBack, whose success path rebuilds the gallery through setBmp. The
 * win and fail buttons set isWin, and btn_begin sends fid and isWin as "comparePKresult", after
 * which mClientCallback closes the screen.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.Camera_Dialog_View;
import com.drarolix.view.CircleImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pking_Result_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback {
	/**
	 * Parsed "json" extra; findview reads the keys silogo, cilogo, snick, cnick, fid, ssex and
	 * csex from it.
	 */
	private JSONObject json;
	public ManageImage mImages;
	public LayoutInflater mInflater;
	// **************控件部分
	private ImageView mimg_back_page;// 返回按钮
	private TextView mtxt_back_page;// 顶部按钮

	private CircleImageView photo_picture;
	private CircleImageView photo_picture1;

	private TextView pick_name;
	private TextView pick_name1;
	ImageView imgsex;
	ImageView imgsex1;
	private Button btn_win;
	private Button btn_fail;
	/**
	 * Match id copied from the extra; it goes into the refresh, upload and result requests, so
	 * findview must set it before any of them run.
	 */
	private String fid;
	/**
	 * Shared by the refresh and upload requests: a successful result redraws the gallery from its
	 * "datas" array, while failures and errors are ignored and leave the gallery as it was.
	 */
	private ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					setBmp(ResultBo.getJSONArray("datas"));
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
	 * Outcome sent with comparePKresult: "1" after tapping win, "0" after fail; it starts as "0",
	 * so submitting without a choice sends "0".
	 */
	private String isWin = "0";
	private Button btn_begin;

	private void Init() {
		mInflater = LayoutInflater.from(this);
		mImages = new ManageImage(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pking_result);
		// Init has to come before findview, since findview passes mImages the avatars to download
		// and its refresh request can lead to setBmp, which uses mInflater.
		Init();
		findview();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled. The photo comes either as a content URI, which is
		// resolved to a file path and loaded with utils.getDrawable, or, when getData is null, as
		// a Bitmap under the "data" extra.
		switch (resultCode) {
		case 1:
			if (data != null) {
				Bitmap image = null;
				JSONObject jsonObject;
				Uri mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					try {
						String realPath = utils.getRealPathFromURI(this, mImageCaptureUri);
						image = utils.getDrawable(this, realPath, 2);
						if (image != null) {
							// The bitmap is wrapped by utils.BmptoJsonObject with the
							// "comparePKresult" label, and fid is added before the upload request.
							jsonObject = utils.BmptoJsonObject(image, "comparePKresult");
							jsonObject.put("fid", fid);
							ApiClient.RequestCommand("uploadimages", jsonObject.toString(), CallBack, this, "");
						}
					} catch (Exception e) {
						// Any failure while resolving, decoding or encoding the image is only
						// logged, and nothing is uploaded.
						e.printStackTrace();
					}
				} else {
					Bundle extras = data.getExtras();
					if (extras != null) {
						image = extras.getParcelable("data");
						if (image != null) {
							jsonObject = utils.BmptoJsonObject(image, "comparePKresult");
							try {
								jsonObject.put("fid", fid);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							ApiClient.RequestCommand("uploadimages", jsonObject.toString(), CallBack, this, "");
						}
					}
				}
			}
		default:
			break;
		}
	}

	private void findview() {
		mimg_back_page = (ImageView) this.findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) this.findViewById(R.id.txt_back_page);
		pick_name = (TextView) this.findViewById(R.id.pick_name);
		pick_name1 = (TextView) this.findViewById(R.id.pick_name1);
		btn_win = (Button) this.findViewById(R.id.btn_win);
		btn_fail = (Button) this.findViewById(R.id.btn_fail);
		imgsex = (ImageView) this.findViewById(R.id.imgsex);
		imgsex1 = (ImageView) this.findViewById(R.id.imgsex1);
		addimg = (ImageView) this.findViewById(R.id.addimg);
		btn_win.setOnClickListener(this);
		btn_fail.setOnClickListener(this);
		addimg.setOnClickListener(this);
		btn_begin = (Button) this.findViewById(R.id.btn_begin);
		photo_picture = (CircleImageView) this.findViewById(R.id.photo_picture);
		photo_picture1 = (CircleImageView) this.findViewById(R.id.photo_picture1);
		btn_begin.setOnClickListener(this);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		final Intent intent = this.getIntent();
		try {
			// Keys are read in order inside one try, so a missing key stops the rest. For example,
			// without "ssex" fid is already set, but the sex icons and the refresh request are
			// skipped.
			json = new JSONObject(intent.getStringExtra("json"));
			String ilogo = json.getString("silogo");
			mImages.download(ilogo, photo_picture);
			ilogo = json.getString("cilogo");
			mImages.download(ilogo, photo_picture1);
			pick_name.setText(json.getString("snick"));
			pick_name1.setText(json.getString("cnick"));
			fid = json.getString("fid");
			imgsex.setImageResource(utils.getSexId(json.getString("ssex")));
			imgsex1.setImageResource(utils.getSexId(json.getString("csex")));
			ApiClient.RequestCommand("refreshpkimages", CommandJson(fid), CallBack, this, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns {"fid": fid} as a string; for example, fid "8" gives {"fid":"8"}. org.json drops a
	 * key put with a null value, so a null fid yields {}.
	 */
	private String CommandJson(String fid) {
		JSONObject josnJsonObject = new JSONObject();
		try {
			josnJsonObject.put("fid", fid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return josnJsonObject.toString();
	}

	/**
	 * Rebuilds the gallery: it clears it, then inflates one item per array entry and starts
	 * downloading that entry's "imgurl". The try covers the whole loop, so an entry without
	 * "imgurl" at index 2 leaves items 0 and 1 shown and the rest absent.
	 */
	private void setBmp(JSONArray jsonArray) {
		try {
			LinearLayout mGallery = (LinearLayout) findViewById(R.id.id_gallery);
			mGallery.removeAllViews();
			for (int i = 0; i < jsonArray.length(); i++) {
				ImageView img;
				String urls = jsonArray.getJSONObject(i).getString("imgurl");
				View view = mInflater.inflate(R.layout.activity_index_gallery_item, mGallery, false);
				img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
				mImages.download(urls, img);
				img.setFocusable(false);
				view.setFocusable(false);
				mGallery.addView(view);
				mGallery.setFocusable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts this screen with the match JSON that findview expects under "json".
	 */
	public static void NewInstance(Context context, String json) {
		Intent intent = new Intent(context, Game_Pking_Result_Activity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}

	private ImageView addimg;

	private void BindData(CommandResultBo ResultBo) {
	}

	/**
	 * Same handling as CallBack: a successful result with a "datas" array refreshes the gallery.
	 */
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			try {
				setBmp(ResultBo.getJSONArray("datas"));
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
		return "";
	}

	/**
	 * Back closes the screen through AppManager and returns false; every other key goes to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Used only for comparePKresult. Any onSuccess call closes the screen without checking
	 * IsSuceess, while failures and errors leave it open.
	 */
	private ApiClient.ClientCallback mClientCallback = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			AppManager.getAppManager().finishActivity(Game_Pking_Result_Activity.this);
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
	 * Packs fid and the current isWin into a map and serialises it with utils.toJson for
	 * comparePKresult.
	 */
	private String CommandToJason() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fid", fid);
		map.put("isWin", isWin);
		return utils.toJson(map);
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
		case R.id.btn_begin:// 请求服务
			// Submits whatever isWin holds at tap time; the button backgrounds only mirror that
			// choice.
			ApiClient.RequestCommand("comparePKresult", CommandToJason(), mClientCallback, Game_Pking_Result_Activity.this, "");
			break;
		case R.id.btn_win:
			isWin = "1";
			btn_win.setBackgroundResource(R.drawable.shape_rectangle_radiusone_selected);
			btn_fail.setBackgroundResource(R.drawable.shape_rectangle_radiusone);
			break;
		case R.id.btn_fail:
			isWin = "0";
			btn_win.setBackgroundResource(R.drawable.shape_rectangle_radiusone);
			btn_fail.setBackgroundResource(R.drawable.shape_rectangle_radiusone_selected);
			break;
		case R.id.addimg:// 添加图片按钮
			// Uses request code 1. onActivityResult switches on the result code, so the dialog has
			// to return 1 for the image to be uploaded.
			startActivityForResult(new Intent(this, Camera_Dialog_View.class), 1);
		default:
			break;
		}
	}
}
