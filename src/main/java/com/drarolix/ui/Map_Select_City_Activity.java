/*
 * Lets the user pick a city on a Baidu map and hands it back to the caller. On create it geocodes
 * the city held in Bar_Query_Activity.city and centres the map there. Each time a map move
 * settles, the new centre is reverse-geocoded and its city is written to that shared field and to
 * the label. The locate button instead takes one location fix and centres on it.
 * Bar_Query_Activity.city and mCenterPoint are static state shared with that class, and every one
 * of these paths reads or overwrites them.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.drarolix.bo.Excute_GetBarArea;
import com.drarolix.util.AppManager;

/**
 * (地图定位，选城市) ac
 */

public class Map_Select_City_Activity extends Activity implements
		View.OnClickListener,OnGetGeoCoderResultListener {
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private ImageView mReturn_back_page;
	private TextView mTxt_back_page;
	/**
	 * Null until the locate button is first used; it is replaced on each use and stopped after the
	 * first fix or in onDestroy.
	 */
	private LocationClient mLocClient;
	private TextView mTxt_position;
	private ImageView mSubmit_button;
	private ImageView mImage_position;
	private TextView mBtn_re_position;


	/**
	 * 页面跳转 requestcode==112
	 * @param context
	 */
	public static void NewInstance(Activity context) {
		Intent intent = new Intent(context, Map_Select_City_Activity.class);
		// Request code 112 lets the caller match the reply that the re-position button sends,
		// which carries the city as an extra named city with RESULT_OK.
		context.startActivityForResult(intent, 112);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request 113 makes this screen geocode the shared city again to recentre
		// the map; the returned intent itself is not read.
		if (requestCode == 113 && resultCode == RESULT_OK) {
			queryAddess();
		}

	}

	
	private void queryAddess() {
		// The label's tag is set to the city being searched. A null city throws at length() and
		// the catch absorbs it, so no search is sent.
		mTxt_position.setTag(Bar_Query_Activity.city);
		try {
			if (Bar_Query_Activity.city.length()>0) {
				// Geo搜索
				GeoCodeOption codeOption = new GeoCodeOption();
				// City and address are both set to the same city name, so the geocoder resolves
				// the city itself; the answer arrives in onGetGeoCodeResult.
				mSearch.geocode(codeOption.city(
						Bar_Query_Activity.city).address(
								Bar_Query_Activity.city));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
     
	/**
	 * Shared by forward and reverse geocoding; both kinds of reply come back to this activity's
	 * listener methods. It is created in InitSeach and released in onDestroy.
	 */
	private GeoCoder mSearch = null; // 搜索模块
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.map_select_city_ac);
			// Order matters here: findview obtains mBaiduMap, which completeLis needs, and
			// InitSeach creates mSearch before queryAddess uses it. An exception anywhere in the
			// chain is printed and leaves the screen partly set up.
			findview();
			// 初始化搜索模块，注册搜索事件监听
			InitSeach();
			completeLis();
			queryAddess();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void InitSeach(){
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}
	
	/**
	 * 让地图定位到一点
	 */
	private void setOpsition(LatLng cenpt){
		try {
			// Zoom 14 is fixed, so every recentring also resets the zoom level.
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
					.zoom(14).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			// The label shows the shared city, not anything derived from cenpt, so callers update
			// Bar_Query_Activity.city before calling this.
			mTxt_position.setText(Bar_Query_Activity.city);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void findview() {
		// Registers this activity with AppManager, which the back controls later use to finish it.
		AppManager.getAppManager().addActivity(this);
		mReturn_back_page = (ImageView) findViewById(R.id.return_back_page);
		mTxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mSubmit_button = (ImageView) findViewById(R.id.submit_button);
		mTxt_position = (TextView) findViewById(R.id.txt_position);
		mBtn_re_position = (TextView) findViewById(R.id.btn_re_position);
		mReturn_back_page.setOnClickListener(this);
		mTxt_back_page.setOnClickListener(this);
		mSubmit_button.setOnClickListener(this);
		mBtn_re_position.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.mapview);
		mBaiduMap = mMapView.getMap();
		mTxt_position.setText(Bar_Query_Activity.city);
		mImage_position = (ImageView) findViewById(R.id.image_position);
		mImage_position.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Releases the geocoder and stops a location client that is still waiting for a fix.
		mSearch.destroy();
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}
	
	private void LocationStart(){
		// 定位初始化
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this);
		MyLocationListener myListener = new MyLocationListener();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll coordinates match the Baidu map, so a fix can be passed straight to setOpsition.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Address data must be requested for location.getCity() in the listener to be filled.
		option.setIsNeedAddress(true);
		// A 1000 ms scan span asks for repeated fixes, but the listener stops the client after the
		// first non-null one.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and the client keeps scanning.
			if (location == null)
				return;
			// The city is stored before setOpsition because that method copies the shared city
			// into the label.
			Bar_Query_Activity.mCenterPoint = new LatLng(
					location.getLatitude(), location.getLongitude());
			Bar_Query_Activity.city = location
					.getCity();
			setOpsition(Bar_Query_Activity.mCenterPoint);
			mLocClient.stop();

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void completeLis() {
		// 地图加载完成
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
			}
		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// The pending text stays until onGetReverseGeoCodeResult replaces it with the city
				// at the new centre.
				mTxt_position.setText("正在确认位置...");
				final LatLng ptCenter = mBaiduMap.getMapStatus().target;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ptCenter));
			}
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_position:
			LocationStart();
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.return_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.submit_button:
			Excute_GetBarArea.Excute(this);
			break;
			
		case R.id.btn_re_position:
			Intent intent=new Intent();	
			// Returns whichever city the shared field holds last, set by geocoding, a location fix
			// or a map move.
			intent.putExtra("city",Bar_Query_Activity.city);	
			setResult(RESULT_OK, intent);
			AppManager.getAppManager().finishActivity(this);
			break;
		default:
			break;
		}
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null or failed reply shows a toast and leaves the map where it was.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}	else {
			Bar_Query_Activity.mCenterPoint = result.getLocation();
			setOpsition(Bar_Query_Activity.mCenterPoint);
		}
		
	}

	@Override
	public void onGetReverseGeoCodeResult(
			ReverseGeoCodeResult result) {
		// Failures are silent, so the label keeps the pending text set when the map stopped
		// moving.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		else{
			result.getPoiList();
			Bar_Query_Activity.mCenterPoint = result.getLocation();
			ReverseGeoCodeResult.AddressComponent add= result.getAddressDetail();
			
			// Overwrites the shared city with the one at the map centre; this is the value the
			// re-position button later returns.
			Bar_Query_Activity.city= add.city;
			mTxt_position.setText(Bar_Query_Activity.city);
		}
		
	}

	
}
