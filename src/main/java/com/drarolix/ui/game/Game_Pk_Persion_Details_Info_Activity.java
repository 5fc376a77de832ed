/*
 * Shows another player's profile. The JSON passed in the "json" extra supplies the uid and sex,
 * and the uid is sent in a getFavGameInfo request through ApiClient. The reply comes back through
 * onSuccess, where BindData keeps it in mjsons, fills the list from its "gamesinfo" array and
 * fills the text fields from its user keys. Clicks then branch on these two objects: timeline, PK
 * and add-friend forward the original extra, while the team row forwards the server reply or opens
 * a no-team screen. Back keys and back views close the page through AppManager.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.mivedex.ListVewAdapterScroll;
import com.drarolix.adapter.Game_Pk_Games_Selected_itemAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.ui.game_pk_begin_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.ThreadManager;
import com.drarolix.util.utils;
import com.drarolix.view.Camera_Dialog_View;
import com.drarolix.view.CircleImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友信息页面
 */
public class Game_Pk_Persion_Details_Info_Activity extends Activity implements View.OnClickListener,
		ApiClient.ClientCallback, Game_Pk_Games_Selected_itemAdapter.OnPinlun_ItemAdapter {
	private ImageView mimg_back_page;// 返回
	private TextView mtxt_back_page;// 文本返回

	private LayoutInflater mInflater;// View工厂
	private ManageImage mImages = null;// 图像管理
	private TextView pick_name;

	/**
	 * Target width and height that getDrawable scales to; they must hold the box size before it is
	 * called.
	 */
	private int itemw;
	private int itemh;
	private CircleImageView photo_picture;
	private Button btn_pk;
	private RelativeLayout rl_selectedid;
	private RelativeLayout mtimeline;
	private RelativeLayout mfighterteam;
	private String uid;

	/**
	 * Profile JSON from the launching intent; it is the payload forwarded to the timeline, PK and
	 * add-friend screens.
	 */
	private JSONObject mjson;
	private Button btn_addfrind;
	private ListVewAdapterScroll listview;
	private ImageView imge_sex;
	private TextView tv_actor;
	private TextView tv_actor1;
	private TextView tv_actor2;

	/**
	 * Server reply data saved by BindData; it stays null until a successful reply arrives, which
	 * the team click checks for.
	 */
	private JSONObject mjsons = null;
	private TextView tv_actor3;
	private TextView tv_fightname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_persion_details_info);
		findview();
	}

	private void findview() {
		mInflater = LayoutInflater.from(this);
		mImages = new ManageImage(this);
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		tv_actor = (TextView) findViewById(R.id.tv_actor);
		tv_actor1 = (TextView) findViewById(R.id.tv_actor1);
		tv_actor2 = (TextView) findViewById(R.id.tv_actor2);
		tv_actor3 = (TextView) findViewById(R.id.tv_actor3);
		tv_fightname = (TextView) findViewById(R.id.tv_fightname);

		mtimeline = (RelativeLayout) findViewById(R.id.timeline);
		mtimeline.setOnClickListener(this);

		mfighterteam = (RelativeLayout) findViewById(R.id.fighterteam);
		mfighterteam.setOnClickListener(this);

		btn_pk = (Button) findViewById(R.id.btn_pk);
		btn_addfrind = (Button) findViewById(R.id.btn_addfrind);
		btn_pk.setOnClickListener(this);
		btn_addfrind.setOnClickListener(this);

		pick_name = (TextView) findViewById(R.id.pick_name);
		imge_sex = (ImageView) findViewById(R.id.imge_sex);
		listview = (ListVewAdapterScroll) findViewById(R.id.listview);

		rl_selectedid = (RelativeLayout) findViewById(R.id.rl_selectedid);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);

		photo_picture = (CircleImageView) findViewById(R.id.photo_picture);

		// Any failure reading the extra, parsing it or reading uid or sex is caught below, and
		// ExcuteCommand is then skipped, so no request is sent.
		Intent intent = this.getIntent();
		try {
			String value = intent.getStringExtra("json");

			mjson = new JSONObject(value);
			uid = mjson.getString("uid");
			imge_sex.setImageResource(utils.getSexId(mjson.getString("sex")));

			ExcuteCommand();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Excute:(执行方法)
	 */
	private void Excute() {
		// This activity is passed twice and is the ClientCallback implementation, so onSuccess
		// below receives the reply.
		ApiClient.RequestCommand("getFavGameInfo", CommandToJason(), this, this, "");
	}

	private void ExcuteCommand() {

		// The request is posted to ThreadManager's main handler, so Excute runs when that handler
		// processes the Runnable rather than inside findview; any exception it throws is printed
		// and dropped.
		ThreadManager.getMainHandler().post(new Runnable() {
			public void run() {
				// execute the task
				try {
					Excute();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * CommandToJason:(命令转换为字符串)
	 */
	private String CommandToJason() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The player id goes out under the key "guid", taken from the uid of the intent JSON.
		map.put("guid", uid);
		return utils.toJson(map);
	}

	/**
	 * NewInstance:(启动Activity)
	 */
	public static void NewInstance(Context context, String data) {
		Intent intent = new Intent(context, Game_Pk_Persion_Details_Info_Activity.class);
		intent.putExtra("json", data);
		context.startActivity(intent);
	}

	/**
	 * bindpic:($绘制列表项)
	 */
	private void bindpic(JSONArray array) {
		// A null array leaves the list without an adapter; each call builds a new adapter and
		// registers this activity for its OnJsonClick callback.
		if (array != null) {
			try {
				Game_Pk_Games_Selected_itemAdapter mitemAdapter = new Game_Pk_Games_Selected_itemAdapter(this, array);
				mitemAdapter.setOnPinlun_ItemAdapter(this);
				listview.setAdapter(mitemAdapter);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getSex(String valueString) {
		// Only the exact string "male" shows 男; any other value shows 女.
		return valueString.equals("male") ? "男" : "女";
	}

	private void BinduserData(JSONObject value) {
		try {

			// Each getString throws JSONException on a missing key, so binding stops at the first
			// absent field and later views keep their previous text; userlogo is read first, so
			// without it nothing is filled.
			String urls = value.getString("userlogo");

			pick_name.setText(value.getString("nick"));
			tv_actor.setText("用户等级: " + value.getString("syslevel"));
			tv_actor1.setText("用户性别: " + getSex(value.getString("sex")));
			tv_actor2.setText("龙石数量: " + value.getString("istone") + "龙石");

			mImages.download(urls, photo_picture);
			tv_actor3.setText("常驻城市: " + value.getString("city"));
			tv_fightname.setText(value.getString("teamname"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * BindData:(绘制数据)
	 */
	private void BindData(CommandResultBo ResultBo) {

		try {

			// getDataJSONObject can throw JSONException, which the outer catch handles; mjsons is
			// saved before any field is parsed, so the team click still sees the reply if later
			// binding fails.
			JSONObject value = ResultBo.getDataJSONObject();
			mjsons = value;
			// This has its own try so that a missing or malformed "gamesinfo" array does not stop
			// the user fields from being bound.
			try {
				JSONArray array = value.getJSONArray("gamesinfo");
				bindpic(array);
			} catch (Exception e) {
				e.printStackTrace();
			}
			BinduserData(value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Replies not flagged as successful are dropped; with the empty onFailure and onError, the
		// page keeps the state findview left it in whenever the request does not succeed.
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
		// Back closes the page through AppManager, like the back views in onClick, and returns
		// without calling super.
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
		case R.id.timeline:
			Game_Pk_Times_Activity.NewInstance(this, mjson.toString());
			break;
		case R.id.fighterteam:
			try {
				// The team screen is chosen from the server reply. The no-team screen opens if the
				// reply has not arrived, if teamid is absent or JSON null, or if it is blank after
				// trimming. Otherwise the whole reply goes to Teaminfo_Activity. Example: teamid "
				// " trims to "" and opens None_fighter_Activity.
				if (mjsons == null || mjsons.isNull("teamid") || mjsons.getString("teamid").trim().equals("")) {
					None_fighter_Activity.NewInstance(this);
				} else {
					Teaminfo_Activity.NewInstance(this, mjsons.toString());
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			break;
		case R.id.rl_selectedid:
			Game_Pk_Select_Server_Activity.NewInstance(this);
			break;
		case R.id.btn_pk:
			game_pk_begin_Activity.NewInstance(this, mjson.toString());
			break;
		case R.id.btn_addfrind:
			// Add friend forwards the intent JSON only when it was parsed.
			if (mjson != null) {
				Game_Pk_Add_friend_Activity.NewInstance(this, mjson.toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据Uri得到图片路径
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Reads the DATA column of the first row returned for the content Uri; managedQuery ties
		// the cursor to this activity's lifecycle.
		String[] proj = { MediaStore.Images.Media.DATA };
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
		// Doubles the sample size until the decoded image fits within twice the zoomed box.
		// Example: with itemw and itemh at 100 and zoom 2, a 1600 by 1200 file stops at s = 4.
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
			// Fits the bitmap inside itemw*zoom by itemh*zoom and keeps its aspect ratio: a bitmap
			// relatively wider than the box takes the full width, and a taller one takes the full
			// height.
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
	public void OnJsonClick(JSONObject mjsons) {
		
	}

}
