/*
 * Starts navigation from the device's current position to a given point. StartNavgate builds an
 * instance holding the destination and the context, then starts a location client. The client's
 * options turn on GPS and addresses, use bd09ll coordinates and set a scan span of 50000. The
 * inner listener requests navigation on the first usable fix and then stops the client. Navigation
 * opens the map app and falls back to web navigation when the app cannot navigate.
 */
package com.drarolix.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

public class LocationNavgate  {
	private LocationClient mLocClient;
	private LatLng ptend;
	private Context mcontext;

	/**
	 * ptend and mcontext must already be set before this runs, because the listener uses both;
	 * StartNavgate sets them first.
	 */
	public void InnerStartNavgate(Context context){
		mLocClient =new LocationClient(context);
		MyLocationListenner myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setScanSpan(50000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public static void StartNavgate(Context context, LatLng pt2) {
		 LocationNavgate cmd=new LocationNavgate();
		 cmd.ptend=pt2;
		   cmd.mcontext=context;
		 cmd.InnerStartNavgate(context);
	}
	/**
	 * pt1 is the fix that was just received and pt2 is the stored destination; both points get
	 * fixed display names.
	 */
	private void NavStart(LatLng pt1, LatLng pt2) {
		NaviParaOption para = new NaviParaOption();
		para.startPoint(pt1);
		para.startName("从这里开始");
		para.endPoint(pt2);
		para.endName("到这里结束");
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, mcontext);
		} catch (BaiduMapAppNotSupportNaviException e) {
			BaiduMapNavigation.openWebBaiduMapNavi(para, mcontext);
		}
	}
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			String addr = location.getAddrStr();
			String city = location.getCity();
			String Code = location.getCityCode();
			// A fix without a city code is ignored, unless it is a GPS or offline fix, and the
			// client keeps running until a usable fix arrives.
			if ((Code != null && !Code.equals(""))
					|| location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocation) {
				LatLng mCenterPoint = new LatLng(location.getLatitude(),
						location.getLongitude());
				NavStart(mCenterPoint,ptend);
				// Stopping here keeps later fixes from opening navigation again.
				mLocClient.stop();
			}

		}
	}

}
