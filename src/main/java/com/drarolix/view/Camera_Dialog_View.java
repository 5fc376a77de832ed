/*
 * Dialog-themed activity with three buttons: take a photo, pick one from the gallery, or cancel.
 * The first two start a system activity for a result. onActivityResult then hands the returned
 * Intent back unchanged with result code 1 and closes, so the caller gets either that Intent or,
 * on cancel or failure, no data.
 */
package com.drarolix.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.drarolix.ui.R;

/**
 * 拍照/从相册选择:把系统相机或相册返回的 Intent 以 resultCode 1 交回调用者
 * (相册为 getData() 的 Uri,相机为 "data" 里的缩略图 Bitmap);取消时不带数据关闭
 */
public class Camera_Dialog_View extends Activity implements View.OnClickListener {
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView so that the window is
		// created as a dialog.
		setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_dialog);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pick, PICK_PHOTO);
			break;
		// The only other view with this listener is the cancel button, so this just closes without
		// setting a result.
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty return leaves the result unset, and the activity finishes in both
		// cases.
		if (resultCode == RESULT_OK && data != null) {
			setResult(1, data);
		}
		finish();
	}
}
