/*
 * Lets the user pick a location on a Baidu map and writes the choice into the static fields
 * Bar_Query_Activity.mCenterPoint, addString and city, which this screen shares with that
 * activity. onCreate centres the map on the stored point, creates the GeoCoder and then registers
 * a map listener, so each finished pan reverse-geocodes the map centre and the answer overwrites
 * the shared fields and the address label. The locate icon starts a GPS fix that also overwrites
 * them and recentres the map. A city returned for request code 113 is forward-geocoded and centred
 * the same way. Both geocoder answers come back to this activity through
 * OnGetGeoCoderResultListener.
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

public class Bar_Map_Select_Activity extends Activity implements View.OnClickListener,OnGetGeoCoderResultListener{
	
	private ImageView mImage_position;
	private ImageView mReturn_back_page;
	private TextView mTxt_back_page;
	private ImageView mSubmit_button;
	private TextView mTxt_position;
	private TextView mBtn_re_position;
	private LocationClient mLocClient;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
    /**
     * Stays null until InitSeach runs in onCreate; both its forward and reverse answers are
     * delivered to this activity's onGet...Result methods.
     */
    private GeoCoder mSearch = null; // 搜索模块
	
	/**
	 * Started for a result with request code 112. The only result this screen sets is RESULT_OK
	 * (-1) with a "city" extra, from btn_re_position.
	 */
	public static void NewInstance(Activity context) {
		Intent intent = new Intent(context, Bar_Map_Select_Activity.class);
		context.startActivityForResult(intent, 112);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		// -1 is Activity.RESULT_OK; only request 113 is handled, and it forward-geocodes the city
		// chosen there.
		if (requestCode == 113 && resultCode == -1) {
			queryAddess();
		}
	}

	/**
	 * Forward-geocodes the city picked in the city list (Bar_Query_Activity.city), using it as both
	 * city and address. The answer arrives later in onGetGeoCodeResult.
	 */
	private void queryAddess() {
		// The label's tag keeps the address as it was before the next line replaces addString with
		// the city name.
		mTxt_position.setTag(Bar_Query_Activity.addString);
		Bar_Query_Activity.addString=Bar_Query_Activity.city;
		try {
			// An empty city makes no search. A null city throws here and is only logged, so the
			// map stays where it is.
			if (Bar_Query_Activity.addString.length() > 0) {
				GeoCodeOption codeOption=new GeoCodeOption();
				mSearch.geocode(codeOption.city(Bar_Query_Activity.addString).address(Bar_Query_Activity.addString));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.bar_map_select_ac);
			findview();
			// completeLis runs after InitSeach, so the pan listener that calls mSearch is attached
			// only once mSearch exists.
			setOpsition(Bar_Query_Activity.mCenterPoint);
		    InitSeach();
		    completeLis();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
   private void InitSeach() {
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}
    
   //定位到制定的地址 	
	@SuppressWarnings("deprecation")
	private void setOpsition(LatLng cenpt) {
		try {
			// 定义地图状态
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14)
					.build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			// 改变地图状态
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			// Callers store the new address in addString before calling, so the label matches the
			// point the map moves to.
			mTxt_position.setText(Bar_Query_Activity.addString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findview() {
		// Registers with AppManager, whose finishActivity is how every exit from this screen
		// closes it.
		AppManager.getAppManager().addActivity(this);
		mReturn_back_page=(ImageView) findViewById(R.id.return_back_page);
		mTxt_back_page=(TextView) findViewById(R.id.txt_back_page);
		mSubmit_button=(ImageView) findViewById(R.id.submit_button);
		mTxt_position=(TextView) findViewById(R.id.txt_position);
		mBtn_re_position=(TextView) findViewById(R.id.btn_re_position);
		mReturn_back_page.setOnClickListener(this);
		mTxt_back_page.setOnClickListener(this);
		mSubmit_button.setOnClickListener(this);
		mBtn_re_position.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.mapview);
		mBaiduMap=mMapView.getMap();
		mTxt_position.setText(Bar_Query_Activity.addString);
		mImage_position=(ImageView) findViewById(R.id.image_position);
		mImage_position.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		// The MapView has to receive the activity's pause, resume and destroy calls, so each
		// lifecycle method forwards them.
		mMapView.onPause();
		super.onPause();
	};

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// The location client exists only after the locate icon has been tapped, hence the null
		// check.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mSearch.destroy();
	}
	
	// 定位SDK监听类
	public class MyLocationListener implements BDLocationListener {

		/* 此方法为定位回调函数 */
		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
					// Overwrites the shared fields with the fix. getAddrStr and getCity have
					// values to store because LocationStart requests the address.
					Bar_Query_Activity.mCenterPoint = new LatLng(location.getLatitude(), location.getLongitude());
					Bar_Query_Activity.addString=location.getAddrStr();
					Bar_Query_Activity.city=location.getCity();
					setOpsition(Bar_Query_Activity.mCenterPoint);
		        // The client is set to scan every second, so stopping it after the first non-null
		        // fix makes each tap give one update.
		        mLocClient.stop();
			}
		}
	}
	
	//定位
	private void LocationStart() {
		// 定位初始化
		if (mLocClient != null) {
			// A previous client is stopped before it is replaced, so a second tap does not leave
			// two clients reporting.
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this);
		MyLocationListener myListener = new MyLocationListener();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// 设置扫描间隔，单位是毫秒
		option.setScanSpan(1000);
		// 设置LocationClientOption
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/**
	 * Back finishes through AppManager and returns false. Every other key falls through to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(Bar_Map_Select_Activity.this);
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
	
	public void completeLis(){
		//地图加载完成监听
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				
			}
		});
		
		//底图移动监听
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// This placeholder stays until onGetReverseGeoCodeResult replaces it, and it stays
				// if the lookup fails.
				mTxt_position.setText("正在确认位置...");
				LatLng ptCenter = mBaiduMap.getMapStatus().target;
				// 反Geo搜索
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ptCenter));
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
				
			}
		});
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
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
			//重新定位
			 Intent intent = new Intent();
			 // Hands the current shared city back to the caller of NewInstance (request 112) as
			 // RESULT_OK.
			 intent.putExtra("city",Bar_Query_Activity.city);
	         setResult(-1,intent);
	         AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.image_position:
			LocationStart();
			break;
		}
	}
	
	// 获取反向地理编码结果的回调事件
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult results) {

		if (results != null
				&& results.error == SearchResult.ERRORNO.NO_ERROR) {
			// 获取地址
			results.getPoiList();
			// On success the reverse result overwrites addString, mCenterPoint and city. On a null
			// or failed result nothing changes and the label keeps its placeholder.
			Bar_Query_Activity.addString=results.getAddress();
			Bar_Query_Activity.mCenterPoint=results.getLocation();
			ReverseGeoCodeResult.AddressComponent add=results.getAddressDetail();
			Bar_Query_Activity.city=add.city;
			mTxt_position.setText(Bar_Query_Activity.addString);
		}

	}
	
   //根据地址经纬度查询
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
		// A failed or empty forward lookup only shows a toast. The shared fields and the map stay
		// as they were.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 没有检索到结果
			Toast.makeText(Bar_Map_Select_Activity.this,
					"抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}else{
			Bar_Query_Activity.addString = result.getAddress();
			Bar_Query_Activity.mCenterPoint=result.getLocation();
		    setOpsition(Bar_Query_Activity.mCenterPoint);
		}
	}

}
