/*
 * Nearby-search screen with three tabs that fill a list or a grid from server commands: bars found
 * inside a box around the center point, nearby teams, and nearby players. The center point comes
 * from the shared CommonValue location when one exists; otherwise locating is started and
 * LocationSuccess stores the fix there. Each request has its own ClientCallback field, and the
 * list or grid is shown again only from those callbacks after a successful reply. The static
 * instance and the isBar flag let ActivityPage, called from outside, select menu tab 1 and show
 * bars either at once on the live page or when the next one is created.
 */
package com.drarolix.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.drarolix.adapter.Game_pk_near_ItemAdapter;
import com.drarolix.adapter.NearBarAdapter;
import com.drarolix.bo.SearchLocalCity;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.base.AppActivity;
import com.drarolix.ui.game.Friend_Serach_Activity;
import com.drarolix.ui.game.Game_Pk_Add_friend_Activity;
import com.drarolix.ui.game.None_fighter_register_Activity;
import com.drarolix.ui.game.Teaminfo_My_Activity;
import com.drarolix.ui.game.nearbyteam_team_list_Adapter;
import com.drarolix.util.ApiClient;
import com.drarolix.util.DistanceUtil;
import com.drarolix.util.utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App_down_list extends AppActivity implements View.OnClickListener, SearchLocalCity.ILocation,
		ApiClient.ClientCallback {
	private ImageView btn_fight;
	/**
	 * Default center used until a location is known; onCreate or LocationSuccess replace it from
	 * CommonValue.
	 */
	public LatLng mCenterPoint = new LatLng(30.577884, 104.067114);
	private ImageView btn_search;
	/**
	 * Points at the live instance so the static ActivityPage can reach it; onDestroy clears it
	 * only if it still points to that activity, so a newer registered instance is not unset when
	 * an older one is destroyed.
	 */
	private static App_down_list mApp_down_list;
	private TextView fighter;
	private TextView player;
	private TextView barname;
	/**
	 * Set by ActivityPage and cleared near the end of onCreate, so it only affects the next
	 * creation.
	 */
	private static boolean isBar;
	private ListView mlistview;
	private GridView team;

	@Override
	public void tabChange(String value) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the Umeng analytics session covers the time
		// the page is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mApp_down_list == this) {
			mApp_down_list = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is printed and swallowed, leaving the page with whatever was
		// set up before it.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.app_down_list_ac);
			findview();
			// With no stored fix, mCenterPoint keeps its default until LocationSuccess replaces
			// it, so tabs that search around mCenterPoint before then use the default.
			if (CommonValue.location != null) {
				mCenterPoint = CommonValue.getCenterPoint();
			} else {
				ExcuteCommand();
			}
			// Bar tab loads here unless a live instance already got actBar from ActivityPage.
			if (!isBar) {
				ApiClient.RequestCommand("nearbyteam", "", nearbyteamCallBack, this, "");
			} else {
				if (mApp_down_list == null) {
					actBar();
				}
			}
			// Registered only after the null check above, so that check still sees whether an
			// earlier instance existed.
			mApp_down_list = this;
			// Reset so that later creations start on the team tab unless ActivityPage sets the
			// flag again.
			isBar = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// !--------------------------------------------------------位置逻辑--------------------------------------------

	private void ExcuteCommand() { // 执行命令
		SearchLocalCity.LocationClientPostion(this, this); // 启动定位
	}

	private void findview() {
		btn_search = (ImageView) findViewById(R.id.btn_search);
		mlistview = (ListView) findViewById(R.id.listview);
		btn_search.setOnClickListener(this);

		fighter = (TextView) findViewById(R.id.fighter);
		player = (TextView) findViewById(R.id.player);
		barname = (TextView) findViewById(R.id.barname);
		team = (GridView) findViewById(R.id.team);
		btn_fight = (ImageView) findViewById(R.id.btn_fight);

		btn_fight.setOnClickListener(this);

		fighter.setOnClickListener(this);
		player.setOnClickListener(this);
		barname.setOnClickListener(this);
	}

	/**
	 * Builds the search box: the longitude half-width comes from DistanceUtil.getGitude given the
	 * latitude, the latitude half-height from DistanceUtil.getLatitude, and each edge is scaled by
	 * 100000 and sent as an integer string, so a latitude of 30.577884 becomes 3057788.4 before
	 * utils.dobuletoIntString converts it. A null location yields an empty string.
	 */
	private String GetjosonString(LatLng location, int mi, int Ordertype) {
		String StrReturn = "";
		if (location == null) {
			return StrReturn;
		}
		double barY = location.latitude;
		double barX = location.longitude;
		double dis = DistanceUtil.getGitude(mi, barY);
		double Left = (barX - dis);
		double Right = (barX + dis);
		double Top = (barY + DistanceUtil.getLatitude(mi));
		double Buttom = (barY - DistanceUtil.getLatitude(mi));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Left", utils.dobuletoIntString(Left * 100000)); // 查询对象
		map.put("Right", utils.dobuletoIntString(Right * 100000)); // 查询对象
		map.put("Top", utils.dobuletoIntString(Top * 100000)); // 查询对象
		map.put("Buttom", utils.dobuletoIntString(Buttom * 100000)); // 查询对象
		map.put("Ordertype", utils.dobuletoIntString(Ordertype)); // 查询对象
		StrReturn = utils.toJson(map);
		return StrReturn;
	}

	private void bindlistview(JSONArray json) {
		mlistview.setVisibility(View.VISIBLE);
		utils.getPutDistance(json, "iposx", "iposy", mCenterPoint);
		Game_pk_near_ItemAdapter adpter = new Game_pk_near_ItemAdapter(this, json);
		// The PK and add-friend row actions open separate pages, each passed the row's JSON as a
		// string.
		adpter.setPKListener(mPkBegin);
		adpter.setOnAddFriendListener(mAddFriend);
		mlistview.setAdapter(adpter);
	}

	private void Bindnearbyteam(JSONArray json) {
		nearbyteam_team_list_Adapter adpter = new nearbyteam_team_list_Adapter(this, json);
		team.setAdapter(adpter);
		team.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the fix globally and takes the new center from CommonValue.getCenterPoint; no search
	 * is sent here, so the next tab tap uses the new center.
	 */
	@Override
	public void LocationSuccess(Context context, BDLocation location) {
		LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
		CommonValue.location = location;
		mCenterPoint = CommonValue.getCenterPoint();
	}

	/**
	 * A null point sends nothing; otherwise the box is built with 5000 and Ordertype 1 and the
	 * reply goes to FindBarsCallback.
	 */
	public void Excute_command(LatLng point) {
		if (point != null) {
			String strValue = "";
			strValue = GetjosonString(point, 5000, 1);
			ApiClient.RequestCommand("FindBars", strValue, FindBarsCallback, this, "");
		}
	}

	/**
	 * Each removal has its own try so a failure on the grid does not skip the list.
	 */
	private void RemoveView() {
		try {
			team.removeAllViews();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			mlistview.removeAllViews();
		} catch (Exception ex) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back controls open the bar map selection page instead of closing this one.
		case R.id.img_back_page:
		case R.id.txt_back_page:
			Bar_Map_Select_Activity.NewInstance(this);
			break;
		// Both views are hidden here; FindBarsCallback shows the list again only when bars come
		// back.
		case R.id.barname:
			fighter.setBackgroundDrawable(null);
			player.setBackgroundDrawable(null);
			team.setVisibility(View.GONE);
			barname.setBackgroundResource(R.drawable.shape_rectangle_radiusone);
			mlistview.setVisibility(View.GONE);
			Excute_command(mCenterPoint);
			break;
		// The grid reappears from Bindnearbyteam once nearbyteamCallBack gets a successful reply.
		case R.id.fighter:
			fighter.setBackgroundResource(R.drawable.shape_rectangle_radiusone);
			player.setBackgroundDrawable(null);
			barname.setBackgroundDrawable(null);
			mlistview.setVisibility(View.GONE);
			team.setVisibility(View.GONE);
			ApiClient.RequestCommand("nearbyteam", "", nearbyteamCallBack, this, "");
			break;
		case R.id.player:
			RemoveView();
			fighter.setBackgroundDrawable(null);
			player.setBackgroundResource(R.drawable.shape_rectangle_radiusone);
			barname.setBackgroundDrawable(null);
			// Searches a box around mCenterPoint, which is still the default if no fix has
			// arrived.
			String value = GetjosonString(mCenterPoint, 5000, 1);
			team.setVisibility(View.GONE);
			mlistview.setVisibility(View.GONE);
			ApiClient.RequestCommand("nearbyFriend", value, CallBack, this, "");
			break;
		case R.id.btn_fight:
			// The reply decides whether the user's team page or the registration page opens.
			ApiClient.RequestCommand("myteam", "", team_lineCallBack, this, "");
			break;
		case R.id.btn_search:
			Friend_Serach_Activity.NewInstance(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses CommonValue.getCenterPoint rather than mCenterPoint, so it follows the shared location
	 * even if this instance has not updated its field.
	 */
	private void actBar() {
		fighter.setBackgroundDrawable(null);
		player.setBackgroundDrawable(null);
		team.setVisibility(View.GONE);
		barname.setBackgroundResource(R.drawable.shape_rectangle_radiusone);
		mlistview.setVisibility(View.GONE);
		Excute_command(CommonValue.getCenterPoint());
	}

	/**
	 * Selects tab 1 of the shared menu, so CommonValue.menu_tab must already be set, and either
	 * shows bars on the live instance now or leaves isBar set for the next onCreate.
	 */
	public static void ActivityPage() {
		isBar = true;
		CommonValue.menu_tab.setCurrentTab(1);
		if (mApp_down_list != null) {
			mApp_down_list.actBar();
		}
	}

	/**
	 * Handles nearbyFriend replies; if the "datas" array cannot be read, the exception is printed
	 * and nothing is shown.
	 */
	private ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() { // 唯一函数回掉
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					bindlistview(ResultBo.getJSONArray("datas"));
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

	};

	/**
	 * Handles nearbyteam replies, reading "datas" from the whole reply object.
	 */
	private ApiClient.ClientCallback nearbyteamCallBack = new ApiClient.ClientCallback() { // 唯一函数回掉
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				// Only the keys are lowercased before parsing; the values are read as sent.
				try {
					JSONObject json = ResultBo.getJSONObject();
					Bindnearbyteam(json.getJSONArray("datas"));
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

	};
	private Game_pk_near_ItemAdapter.OnItemActionListener mPkBegin = new Game_pk_near_ItemAdapter.OnItemActionListener() {
		@Override
		public void OnItemAction(JSONObject jsonobject) {
			try {
				game_pk_begin_Activity.NewInstance(App_down_list.this, jsonobject.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	private Game_pk_near_ItemAdapter.OnItemActionListener mAddFriend = new Game_pk_near_ItemAdapter.OnItemActionListener() {
		@Override
		public void OnItemAction(JSONObject jsonobject) {
			Game_Pk_Add_friend_Activity.NewInstance(App_down_list.this, jsonobject.toString());
		}
	};
	ApiClient.ClientCallback team_lineCallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				// Any non-zero status opens the registration page; if the status cannot be read,
				// neither page opens.
				int status = 0;
				try {
					status = ResultBo.getDataJSONObject().getInt("status");
					if (status == 0) // 说明已申请过
					{
						Teaminfo_My_Activity.NewInstance(App_down_list.this);
					} else {
						None_fighter_register_Activity.NewInstance(App_down_list.this);
					}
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
	 * Handles FindBars replies; an empty array leaves the list hidden as the bar tab left it.
	 */
	private ApiClient.ClientCallback FindBarsCallback = new ApiClient.ClientCallback() { // 唯一函数回掉
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					JSONArray jsonArray = ResultBo.getJSONArray("datas");
					utils.getPutDistance(jsonArray, "barx", "bary", CommonValue.getCenterPoint());
					if (jsonArray != null && jsonArray.length() > 0) {
						NearBarAdapter ad = new NearBarAdapter(App_down_list.this, jsonArray);
						mlistview.setAdapter(ad);
						mlistview.setVisibility(View.VISIBLE);
					}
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
	 * Same binding as FindBarsCallback but without making the list visible.
	 */
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			try {
				JSONArray jsonArray = ResultBo.getJSONArray("datas");
				utils.getPutDistance(jsonArray, "barx", "bary", CommonValue.getCenterPoint());
				if (jsonArray != null && jsonArray.length() > 0) {
					NearBarAdapter ad = new NearBarAdapter(this, jsonArray);
					mlistview.setAdapter(ad);
				}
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
}
