/*
 * Runs a screen that shows three lists: a PK news list from the server, a top-three ranking read
 * from a local table, and a nearby-battlefield list loaded on demand. onCreate first binds
 * whatever ranking rows are already stored. It then starts a location lookup that posts the device
 * position, and requests getPkNews. The getPkNews callback always follows up with a background
 * getPkRanking request, whatever the outcome. A successful ranking response rewrites the local
 * table and rebinds the top three. Click handling depends on two fields: list, the stored ranking
 * rows, and mJsonArray, the bound news rows; no click does anything while list is null.
 */
package com.drarolix.ui.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.images.ManageImage;
import com.mivedex.InnerListview;
import com.mivedex.ListVewAdapterScroll;
import com.drarolix.adapter.Game_pk_itemAdapter;
import com.drarolix.adapter.MyPagerAdapter;
import com.drarolix.bo.SearchLocalCity;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.param.dao.GetpkrankingDAO;
import com.drarolix.param.model.Getpknews;
import com.drarolix.param.model.Getpkranking;
import com.drarolix.ui.R;
import com.drarolix.ui.Web_Browse;
import com.drarolix.ui.game.Game_Pk_Details_Activity;
import com.drarolix.ui.game.Game_Pk_Persion_Details_Info_Activity;
import com.drarolix.ui.game.nearbybattlefield_nearbybattlefield_list_Adapter;
import com.drarolix.ui.game_pk_begin_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.AppManager;
import com.drarolix.util.ImageCachHander;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;
import com.drarolix.view.LoopViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_module extends Activity implements View.OnClickListener, ImageCachHander.IGetImageList, SearchLocalCity.ILocation {
	private MyPagerAdapter madapter;
	private boolean isfirst = true;
	private ManageImage mimages;
	private LoopViewPager mviewPager;
	private Display _display;
	private RelativeLayout rLayout;
	private int _width, _height;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private ImageCachHander imageCach;
	private RelativeLayout mrl_video;
	private CircleImageView photo_picture, photo_picture1, photo_picture2;
	private TextView one_text, two_text, three_text, caption_text;
	private RelativeLayout logo_top;
	private ListVewAdapterScroll lv_pklist;
	private Button btn_one, btn_two, btn_three,btn_pk_details;
	/**
	 * Ranking rows as last read from the getpkranking table by binddata. Index 0 feeds
	 * photo_picture1 and two_text, index 1 feeds photo_picture and one_text, and index 2 feeds
	 * photo_picture2 and three_text. onClick uses the same mapping.
	 */
	private List<Getpkranking> list;
	/**
	 * News rows last passed to binddatanew; a list position maps straight to an index here.
	 */
	private JSONArray mJsonArray;
	private List<Getpknews> listone;
	private TextView textwinner, fighter;
	private InnerListview nearbybattlefield;
	private ScrollView scroll_sc;
	private LinearLayout lineuione;
	private RelativeLayout lineuitwo;
	private ImageView imgfresh;
	/**
	 * Starts the screen with a bare intent that carries no extras.
	 */
	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Main_module.class);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of RESULT_OK under request code 118 reloads the news list, and through the
		// getPkNews callback the ranking as well.
		if (requestCode == 118 && resultCode == RESULT_OK) {
			ApiClient.RequestCommand("getPkNews", "", getPkNews, Main_module.this, "");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_module);
		// Order matters: findView must bind the views and mimages must exist before binddata
		// writes text and downloads images into them. Any exception is printed and the remaining
		// setup steps are skipped, which can leave list null and onClick inert.
		try {
			AppManager.getAppManager().addActivity(this);
			findView();
			mimages = new ManageImage(Main_module.this);
			binddata();
			SearchLocalCity.LocationClientPostion(this, this);
			ApiClient.RequestCommand("getPkNews", "", getPkNews, this, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads every stored ranking row but uses only the first three. With fewer rows, the unused
	 * slots keep their previous text and image; for example, with two rows three_text is not
	 * touched. Each label is the nickname, a line break, then the PK count followed by "局".
	 */
	private void binddata() {
		GetpkrankingDAO dao_yes = new GetpkrankingDAO(this);
		list = dao_yes.GetpkrankingQuery("select * from getpkranking");
		for (int i = 0; i < list.size(); i++) {
			Getpkranking mgetpkranking = list.get(i);
			String urls = mgetpkranking.getIlogo();
			if (i == 0) {
				mimages.download(urls, photo_picture1);
				two_text.setText(mgetpkranking.getNick() + "\n" + mgetpkranking.getPKnum() + "局");
			}
			if (i == 1) {
				mimages.download(urls, photo_picture);
				one_text.setText(mgetpkranking.getNick() + "\n" + mgetpkranking.getPKnum() + "局");
			}
			if (i == 2) {
				mimages.download(urls, photo_picture2);
				three_text.setText(mgetpkranking.getNick() + "\n" + mgetpkranking.getPKnum() + "局");
			}
		}
	}

	/**
	 * Keeps the array in mJsonArray so itemClickListener can look up a tapped row by position,
	 * then installs a fresh adapter that shares mimages for image loading.
	 */
	private void binddatanew(JSONArray jsonArray) {
		mJsonArray = jsonArray;
		Game_pk_itemAdapter adapter = new Game_pk_itemAdapter(this, jsonArray);
		adapter.setMimage(mimages);
		lv_pklist.setAdapter(adapter);
		lv_pklist.setFocusable(false);
		lv_pklist.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Takes the "datas" array from the raw response string, passes it through utils.transArray and
	 * binds it to the news list. A parse error is printed; any other exception is dropped without
	 * a trace.
	 */
	public ApiClient.ClientCallback getPkNews = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			try {
				if (ResultBo.IsSuceess()) {
					String value = ResultBo.getOldString();
					try {
						JSONArray jsonArray = new JSONObject(value).getJSONArray("datas");
						jsonArray = utils.transArray(jsonArray);
						binddatanew(jsonArray);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
			}
			// Runs whether or not parsing worked. Success, failure and error all end in the same
			// ranking request, so a ranking refresh always follows a news request.
			ApiClientInBackgroud.RequestCommand("getPkRanking", "", getPkRanking, Main_module.this, "");

		}

		@Override
		public void onFailure(String message) {
			ApiClientInBackgroud.RequestCommand("getPkRanking", "", getPkRanking, Main_module.this, "");

		}

		@Override
		public void onError(Exception e) {
			ApiClientInBackgroud.RequestCommand("getPkRanking", "", getPkRanking, Main_module.this, "");

		}

		@Override
		public String getCommand() {
			return "";
		}

	};

	/**
	 * On success, parses the "datas" rows, numbers them, stores them through GetpkrankingDAO, then
	 * calls binddata to re-read the table. The local list shadows the field, so the field changes
	 * only through that re-read. Failure and error do nothing, and the old rows stay on screen.
	 */
	public ApiClient.ClientCallback getPkRanking = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			try {
				if (ResultBo.IsSuceess()) {
					String value = ResultBo.getDatas();
					List<Getpkranking> list = Getpkranking.parselist(value);
					// Ids follow the response order starting at 1; three rows get ids 1, 2 and 3.
					int i = 1;
					for (Getpkranking mgetpkranking : list) {
						mgetpkranking.setId(i);
						i++;
					}
					GetpkrankingDAO dao = new GetpkrankingDAO(Main_module.this);
					dao.AddList(list);
					binddata();
				}
			} catch (Exception e) {
				e.printStackTrace();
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

	};

	public ApiClient.ClientCallback getSysPopularizeList = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			try {
				if (ResultBo.IsSuceess()) {
					try {
						JSONArray m = ResultBo.getJSONArray("datas");
						if (m != null) {
							InitAdv(m);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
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
			return "getSysPopularizeList";
		}
	};

	private void InitAdv(JSONArray m) {
		imageCach = new ImageCachHander(this, this, m);
		imageCach.Start();
	}

	public void OnLoadCompelete(ArrayList<ImageView> imageList) { // 图片异步加载完成时调用监听器

	}

	/**
	 * Binds the views and routes every clickable one to onClick. mrl_video and logo_top both look
	 * up the same view id, R.id.logo_top.
	 */
	private void findView() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mviewPager = (LoopViewPager) findViewById(R.id.viewpager_ad);
		mrl_video = (RelativeLayout) findViewById(R.id.logo_top);
		lv_pklist = (ListVewAdapterScroll) findViewById(R.id.lv_pklist);
		one_text = (TextView) findViewById(R.id.one_text);
		two_text = (TextView) findViewById(R.id.two_text);
		three_text = (TextView) findViewById(R.id.three_text);
		caption_text = (TextView) findViewById(R.id.caption_text);
		nearbybattlefield = (InnerListview) findViewById(R.id.nearbybattlefield);
		textwinner = (TextView) findViewById(R.id.textwinner);
		fighter = (TextView) findViewById(R.id.fighter);
		lineuione = (LinearLayout) findViewById(R.id.lineuione);
		lineuitwo = (RelativeLayout) findViewById(R.id.lineuitwo);
		lineuione.setOnClickListener(this);
		lineuitwo.setOnClickListener(this);
		fighter.setOnClickListener(this);
		textwinner.setOnClickListener(this);
		scroll_sc = (ScrollView) findViewById(R.id.scroll_sc);
		photo_picture = (CircleImageView) findViewById(R.id.photo_picture);
		photo_picture1 = (CircleImageView) findViewById(R.id.photo_picture1);
		photo_picture2 = (CircleImageView) findViewById(R.id.photo_picture2);
		imgfresh = (ImageView)findViewById(R.id.imgfresh);
		photo_picture.setOnClickListener(this);
		photo_picture1.setOnClickListener(this);
		photo_picture2.setOnClickListener(this);
		logo_top = (RelativeLayout) findViewById(R.id.logo_top);
		logo_top.setOnClickListener(this);
		btn_one = (Button) findViewById(R.id.btn_one);
		btn_two = (Button) findViewById(R.id.btn_two);
		btn_three = (Button) findViewById(R.id.btn_three);
		btn_one.setOnClickListener(this);
		btn_two.setOnClickListener(this);
		btn_three.setOnClickListener(this);
		imgfresh.setOnClickListener(this);
	}

	private void InitPostion() {
		getWindowManager().getDefaultDisplay().getMetrics(CommonValue.displaysMetrics);
		DisplayMetrics dm = CommonValue.displaysMetrics;
		_height = dm.heightPixels;
		_width = dm.widthPixels;
		ViewGroup.LayoutParams para;
		para = rLayout.getLayoutParams();
		para.width = _width;
		int w = 720, h = 210;
		para.height = (_width * h / w);
		rLayout.setLayoutParams(para);
	}

	/**
	 * The whole switch is skipped while list is null, that is, until binddata has run. Each size
	 * check guards the index read in its case, so a short ranking makes the matching picture or
	 * button do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (list!=null) {
			switch (v.getId()) {
			case R.id.img_back_page:
				AppManager.getAppManager().finishActivity(this);
				break;
			case R.id.txt_back_page:
				AppManager.getAppManager().finishActivity(this);
				break;
			// Switches to the first panel, greys the other tab label and requests the
			// nearby-battlefield list. The result is bound by nearbyBattlefieldCallBacks.
			case R.id.fighter:
				lineuione.setVisibility(View.VISIBLE);
				lineuitwo.setVisibility(View.GONE);
				fighter.setTextColor(Color.BLACK);
				textwinner.setTextColor(Color.parseColor("#999999"));
				ApiClientInBackgroud.RequestCommand("nearbyBattlefield", "", nearbyBattlefieldCallBacks, this, "");
				break;

			case R.id.logo_top:
				// Asks for popularize info with the body {"eid":"1"}. getSysPopularizeInfo opens
				// the returned URL.
				String commandString = CommandToJason("1");
				ApiClientInBackgroud.RequestCommand("getSysPopularizeInfo", commandString, getSysPopularizeInfo, this, "");
				break;
			// photo_picture shows ranking index 1, so it opens that row's player details.
			case R.id.photo_picture:
				if (list.size()>1) {
					Getpkranking mgetpkranking = list.get(1);
					Game_Pk_Persion_Details_Info_Activity.NewInstance(this, utils.toJson(mgetpkranking));
				
				}
			
				break;
			case R.id.photo_picture1:
				if (list.size()>0) {
					Getpkranking mgetpkranking = list.get(0);
					Game_Pk_Persion_Details_Info_Activity.NewInstance(this, utils.toJson(mgetpkranking));
				
				}

				break;
			// btn_one, btn_two and btn_three start a PK against ranking rows 1, 0 and 2, the same
			// mapping as the pictures.
			case R.id.btn_one:
				if (list.size()>1) {
					Getpkranking mgetpkranking = list.get(1);
					game_pk_begin_Activity.NewInstance(this, utils.toJson(mgetpkranking));
				}
				
				break;
			// Switches to the second panel and re-requests the ranking; a success rewrites the
			// table and rebinds the top three.
			case R.id.textwinner:
				lineuione.setVisibility(View.GONE);
				lineuitwo.setVisibility(View.VISIBLE);
				fighter.setTextColor(Color.parseColor("#999999"));
				textwinner.setTextColor(Color.BLACK);
			
				ApiClientInBackgroud.RequestCommand("getPkRanking", "", getPkRanking, Main_module.this, "");
				break;
			case R.id.photo_picture2:
				if (list.size()>2) {
					Getpkranking mgetpkranking = list.get(2);
					Game_Pk_Persion_Details_Info_Activity.NewInstance(this, utils.toJson(mgetpkranking));

				}

				break;
			case R.id.btn_two:
				if (list.size()>0) {
					Getpkranking mgetpkranking = list.get(0);
					game_pk_begin_Activity.NewInstance(this, utils.toJson(mgetpkranking));
				}
				
				break;
			case R.id.btn_three:
				if (list.size()>2) {
					Getpkranking mgetpkranking = list.get(2);
					game_pk_begin_Activity.NewInstance(this, utils.toJson(mgetpkranking));
				}
				
				break;
			case R.id.imgfresh:
				// utils.isFastDoubleClick drops rapid repeat taps. This refresh uses the
				// foreground ApiClient, unlike the background ranking request.
				if (!utils.isFastDoubleClick()) {
					ApiClient.RequestCommand("getPkNews", "", getPkNews, this, "");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * On success, reads the "url" key from the response data and opens it in Web_Browse under a
	 * fixed title. Failure and error are ignored.
	 */
	public ApiClient.ClientCallback getSysPopularizeInfo = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {

				String value = ResultBo.GetKeyDatasmap("url");
				Web_Browse.OpenUrl(value, "活动详情", Main_module.this);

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

	};

	/**
	 * Returns an empty string for a null point. Otherwise latitude goes to posX and longitude to
	 * posY, each multiplied by 100000 before utils.dobuletoIntString. For example, latitude 30.5
	 * becomes 3050000.0 before conversion.
	 */
	private String GetjosonString(LatLng mCenterPoint) {
		String data = "";
		if (mCenterPoint == null) {
			return data;
		}
		double barY = mCenterPoint.latitude;
		double barX = mCenterPoint.longitude;
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("posX", utils.dobuletoIntString(barY * 100000));
		map.put("posY", utils.dobuletoIntString(barX * 100000));
		data = utils.toJson(map);
		return data;
	}

	/**
	 * Keeps the fix in the shared CommonValue.location, then posts the position in the background.
	 */
	@Override
	public void LocationSuccess(Context context, BDLocation location) {
		LatLng mCenterPoint = new LatLng(location.getLatitude(), location.getLongitude());
		CommonValue.location = location;
		String value = GetjosonString(mCenterPoint);
		ApiClientInBackgroud.RequestCommand("updateMyPosition", value,
				localposiong, this, "");
	}

	/**
	 * Every handler is empty, so the outcome of the position update has no effect on this screen.
	 */
	public ApiClient.ClientCallback localposiong = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {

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

	};

	/**
	 * Wraps the value as the single field "eid"; "1" yields the JSON form of {"eid":"1"}.
	 */
	private String CommandToJason(String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("eid", value);
		return utils.toJson(map);
	}

	/**
	 * Does nothing until binddatanew has set mJsonArray. Otherwise it sends the tapped row's JSON
	 * text to the details screen. A bad position throws JSONException, which is only printed.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if (mJsonArray != null) {
				try {
				
					JSONObject jsons = mJsonArray.getJSONObject(position);
					String jsonstrings = jsons.toString();
					Game_Pk_Details_Activity.NewInstance(Main_module.this, jsonstrings);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};
	/**
	 * Callback for the nearby-battlefield request sent when the fighter tab is tapped. Failure and
	 * error are ignored, leaving any previous adapter in place. getCommand returns null here
	 * rather than an empty string.
	 */
	protected ApiClient.ClientCallback nearbyBattlefieldCallBacks = new ApiClient.ClientCallback() {

		@Override
		public void onFailure(String message) {
		}

		@Override
		public void onError(Exception e) {
		}

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				// Only the keys are lower-cased before parsing; the values reach the adapter as sent.
				try {
					// The result's JSON object is read and its "datas" array goes to the adapter
					// without passing through utils.transArray, unlike the news list.
					JSONObject jsons = ResultBo.getJSONObject();
					JSONArray mJsonArray = jsons.getJSONArray("datas");
					BindnearbyBattlefield(mJsonArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public String getCommand() {
			return null;
		}
	};
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			handler.removeCallbacks(runnable);

		}
	};

	/**
	 * Builds a new adapter on each call, replacing the one from any earlier load.
	 */
	private void BindnearbyBattlefield(JSONArray mJsonArray) {
		nearbybattlefield_nearbybattlefield_list_Adapter adapter = new nearbybattlefield_nearbybattlefield_list_Adapter(this, mJsonArray);
		nearbybattlefield.setAdapter(adapter);
	}

	
}
