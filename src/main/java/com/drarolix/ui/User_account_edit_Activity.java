/*
 * Edits the user's profile. Showuser fills the form from CommonValue, and the two gender boxes are
 * kept mutually exclusive. Save sends the nick, sex, city, city code and QQ as a setUserInfo
 * command; success merges the returned data into CommonValue and closes the screen. An avatar
 * picked through Camera_Dialog_View is shown and uploaded at once through a separate callback,
 * which does not close the screen. The city value opens a picker whose result arrives under
 * request code 113.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.bo.Excute_GetBarArea_New;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.Camera_Dialog_View;
import com.drarolix.view.CircleImageView;
import com.drarolix.view.TopBarViewTextButton;

import java.util.HashMap;

/**
 * 编辑个人资料: 头像 (拍照或相册, 选好即上传), 昵称、性别、城市、QQ (保存时提交)。
 * 服务器返回的用户数据合并到登录用户信息中
 */
public class User_account_edit_Activity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ApiClient.ClientCallback {
	private TopBarViewTextButton mTopBarView;
	private CircleImageView mphoto;
	private TextView muser_id;
	private EditText mnick;
	private CheckBox mckbboy, mckbgils;
	private TextView mcity_value;
	private EditText mqq_value;
	/**
	 * Sent alongside the visible city name. It starts from the stored value and is replaced only
	 * when a city is picked.
	 */
	private String citycode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_edit_ac);
		findview();
		Showuser();
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, User_account_edit_Activity.class);
		context.startActivity(intent);
	}

	private void findview() {
		mTopBarView = TopBarViewTextButton.BindBackButton(this);
		mTopBarView.SetTitle("编辑资料");
		mTopBarView.SetRightTitle("保存");
		// The right title click arrives in onClick as right_page_caption and triggers Save.
		mTopBarView.SetOnClickListener(this);
		mphoto = (CircleImageView) findViewById(R.id.photo_picture);
		muser_id = (TextView) findViewById(R.id.user_id);
		mnick = (EditText) findViewById(R.id.NickName_value);
		mckbboy = (CheckBox) findViewById(R.id.ckbboy);
		mckbgils = (CheckBox) findViewById(R.id.ckbgils);
		mcity_value = (TextView) findViewById(R.id.city_value);
		mqq_value = (EditText) findViewById(R.id.qq_value);
		mphoto.setOnClickListener(this);
		mcity_value.setOnClickListener(this);
		mckbboy.setOnCheckedChangeListener(this);
		mckbgils.setOnCheckedChangeListener(this);
	}

	private void Showuser() {
		new ManageImage(this).download(CommonValue.GetDatasByKey("ilogo"), mphoto);
		muser_id.setText(CommonValue.GetDatasByKey("username"));
		mnick.setText(CommonValue.GetDatasByKey("nick"));
		// Any stored value other than "male", including a missing one, shows the female box
		// checked.
		boolean male = "male".equals(CommonValue.GetDatasByKey("sex"));
		mckbboy.setChecked(male);
		mckbgils.setChecked(!male);
		mcity_value.setText(CommonValue.GetDatasByKey("city"));
		citycode = CommonValue.GetDatasByKey("citycode");
		mqq_value.setText(CommonValue.GetDatasByKey("qq"));
	}

	// 男女只能选一个
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Example: checking the boy box passes true while the girl box is also checked, so the
		// girl box is unchecked. That change calls this listener again with false, and the boy box
		// is already true, so the recursion stops.
		CheckBox other = button == mckbboy ? mckbgils : mckbboy;
		if (other.isChecked() == isChecked) {
			other.setChecked(!isChecked);
		}
	}

	private String CommandToJason() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("nick", mnick.getText().toString().trim());
		// Sex is derived from the boy box alone; the exclusivity above keeps the girl box
		// consistent with it.
		map.put("sex", mckbboy.isChecked() ? "male" : "female");
		map.put("city", mcity_value.getText().toString());
		map.put("citycode", citycode);
		map.put("qq", mqq_value.getText().toString().trim());
		return utils.toJson(map);
	}

	private void Save() {
		// Passes the text shown when the save succeeds; the result arrives in onSuccess below.
		ApiClient.RequestCommand(getCommand(), CommandToJason(), this, this, "保存成功。");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_page_caption:
			Save();
			break;
		case R.id.photo_picture:
			// Request code 1 matches the avatar branch in onActivityResult.
			startActivityForResult(new Intent(this, Camera_Dialog_View.class), 1);
			break;
		case R.id.city_value:
			Excute_GetBarArea_New.Excute(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 头像: Camera_Dialog_View 以 resultCode 1 返回
		if (requestCode == 1 && resultCode == 1) {
			// The preview is updated only when a bitmap can be read from the returned intent.
			Bitmap bmp = utils.GetIntentImage(this, data);
			if (bmp != null) {
				mphoto.setImageBitmap(bmp);
				// The image is sent under the name userlogo, and imgcallback handles the reply so
				// the form stays open.
				ApiClient.RequestCommand("uploadimages", utils.BmptoJsonObject(bmp, "userlogo").toString(),
						imgcallback, this, "");
			}
		}
		// 城市选择
		if (requestCode == 113 && resultCode == RESULT_OK) {
			// The picker returns the display name under "city" and its code under "code".
			mcity_value.setText(data.getStringExtra("city"));
			citycode = data.getStringExtra("code");
		}
	}

	// 头像上传后, 返回的用户数据 (ilogo) 合并到登录用户信息
	private ApiClient.ClientCallback imgcallback = new ApiClient.ClientCallback() {
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				// Merges the returned user data, such as ilogo, so other screens show the new
				// avatar.
				CommonValue.updateViewToData(User_account_edit_Activity.this, ResultBo);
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
			return "uploadimages";
		}
	};

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			// Only a successful save closes the screen; failures and errors keep the user's edits
			// on it.
			CommonValue.updateViewToData(this, ResultBo);
			AppManager.getAppManager().finishActivity(this);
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
		return "setUserInfo";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
