/*
 * Shows the signed-in player's nick, logo and sex from values kept in CommonValue, and lets the
 * photo be replaced. Tapping the photo starts Camera_Dialog_View for a result. onActivityResult
 * then either resolves the returned Uri to a file path and decodes a bitmap scaled to the photo
 * view, or uses a bitmap carried in the extras. Each new picture is shown in the circular view and
 * handed to User_dataBO.SetUserPicture. The server-selection row opens
 * Game_Pk_Select_Server_Activity, and back keys and back views close the page through AppManager.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.bo.User_dataBO;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.Camera_Dialog_View;
import com.drarolix.view.CircleImageView;

import java.util.HashMap;

/**
 * 游戏帐号信息
 */
public class Game_Pk_Persion_Info_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback {
	private ImageView mimg_back_page;// 返回
	private TextView mtxt_back_page;// 文本返回
	private TextView mAccountName_caption;// 昵称
	private User_dataBO user_databo = new User_dataBO(this);
	/**
	 * Photo view size, captured in onActivityResult just before getDrawable uses it as the scaling
	 * target.
	 */
	private int itemw;
	private int itemh;
	private CircleImageView mphoto;// 图像
	private RelativeLayout rl_selectedid;
	private ManageImage images;
	
	private ImageView imge_sex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_persion_info);
		findview();
		Showuser();
	}

	/**
	 * This must run after findview, since it writes into the views that findview looks up.
	 */
	private void Showuser() {
		mAccountName_caption.setText(CommonValue.GetDatasByKey("nick"));
		images=new ManageImage(this);
		String url=CommonValue.GetDatasByKey("ilogo");
		images.download(url, mphoto);
		imge_sex.setImageResource(utils.getSexId( CommonValue.GetDatasByKey("sex")));
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		imge_sex = (ImageView) findViewById(R.id.imgsex);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		rl_selectedid = (RelativeLayout) findViewById(R.id.rl_selectedid);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		rl_selectedid.setOnClickListener(this);

		mphoto = (CircleImageView) findViewById(R.id.photo_picture);
		mphoto.setOnClickListener(this);

		mAccountName_caption = (TextView) findViewById(R.id.pick_name);

	}

	/**
	 * CommandToJason:(命令转换为字符串)
	 */
	private String CommandToJason() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BillID", "OrdID");
		return utils.toJson(map);
	}

	/**
	 * NewInstance:(启动Activity)
	 */
	public static void NewInstance(Context context) {

		Intent intent = new Intent(context, Game_Pk_Persion_Info_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * BindData:(绘制数据)
	 */
	private void BindData(CommandResultBo ResultBo) {

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			BindData(ResultBo);
		}
	}

	@Override
	public void onFailure(String Error) {

	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {
		return "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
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
		case R.id.photo_picture:
			Intent intent = new Intent(this, Camera_Dialog_View.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_selectedid:
			Game_Pk_Select_Server_Activity.NewInstance(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据Uri得到图片路径
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Takes the DATA column of the first row the query returns; if there is no row the read
		// throws, and onActivityResult catches that.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	private Bitmap getDrawable(String pathName, int zoom) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		Bitmap mBitmap;
		int mWidth = options.outWidth;// 图片宽
		int mHeight = options.outHeight;// 图片高
		int s = 1;
		// Example with itemw = itemh = 100 and zoom 2: the bound is 400, and a 1600 by 1200 file
		// goes s = 1, 2, 4. It stops at 4 because 400 > 400 is false, so it decodes at about 400
		// by 300.
		while ((mWidth / s > itemw * 2 * zoom) || (mHeight / s > itemh * 2 * zoom)) {
			s *= 2;
		}

		BitmapFactory.Options options1 = new BitmapFactory.Options();
		options1.inSampleSize = s;
		options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
		mBitmap = BitmapFactory.decodeFile(pathName, options1);
		if (mBitmap != null) {
			int h = mBitmap.getHeight();
			int w = mBitmap.getWidth();
			float bmpRatio = (float) w / (float) h;
			float veiwRatio = (float) itemw / (float) itemh;
			int neww = 0;
			int newh = 0;
			// Continuing the example: bmpRatio 1.333 is at least veiwRatio 1.0, so neww = 200 and
			// newh = (int)(200 / 1.333) = 150. Both scales are 0.5, and the result is 200 by 150,
			// inside the 200 by 200 box.
			if (bmpRatio >= veiwRatio) {
				neww = itemw * zoom;
			} else {
				neww = (int) (itemh * zoom * bmpRatio);
			}

			if (bmpRatio >= veiwRatio) {
				newh = (int) (itemw * zoom / bmpRatio);
			} else {
				newh = itemh * zoom;
			}
			float scaleWidth = (float) neww / w;
			float scaleHeight = (float) newh / h;

			// 缩放图片动作
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, w, h, matrix, true);
		} else {
			mBitmap = null;
		}

		return mBitmap;
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode, so only a result returned with code 1 is
		// handled.
		switch (resultCode) {
		case 1:
			if (data != null) {
				Uri mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					Bitmap image;
					try {
						String path = getRealPathFromURI(mImageCaptureUri);
						// The view's current size becomes the target box; with zoom 2 the bitmap
						// is kept at up to twice the view size.
						itemw = mphoto.getWidth();
						itemh = mphoto.getHeight();
						image = getDrawable(path, 2);
						if (image != null) {
							this.mphoto.setImageBitmap(image);
							user_databo.SetUserPicture(image);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// Without a Uri, a bitmap in the "data" extra is used as returned, without
					// getDrawable scaling.
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap image = (Bitmap) extras.getParcelable("data");
						if (image != null) {
							this.mphoto.setImageBitmap(image);
							if (user_databo != null) {
								user_databo.SetUserPicture(image);
							}
						}
					}
				}
			}
			break;
		default:
			break;

		}
	}

}
