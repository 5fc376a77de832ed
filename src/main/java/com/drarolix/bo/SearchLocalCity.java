/*
 * Starts a Baidu location client and passes the first fix that carries a non-empty city code to
 * the caller's ILocation, then stops the client. LocationClientPostion builds a fresh instance per
 * request. LocationStart stores the context and callback, registers the inner listener and applies
 * the options before starting. The listener reads the outer instance's fields, so they are set
 * before the client starts.
 */
package com.drarolix.bo;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class SearchLocalCity {

	/* 百度地址获取内容 */
	private LocationClient mLocClient;
	private Context mcontext;
	private ILocation iLocation;

	private void LocationStart(Context context, ILocation l) {
		mcontext = context;
		iLocation = l;
		mLocClient = new LocationClient(context);
		MyLocationListenner myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// 设置扫描间隔
		option.setScanSpan(50000);
		// Options request GPS, bd09ll coordinates and address data, with a new fix every 50000 ms.
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public static void LocationClientPostion(Context context, ILocation l) {
		SearchLocalCity localCity = new SearchLocalCity();
		localCity.LocationStart(context, l);
	}

	// 用户通过IL重写方法，可自定义获取信息后操作
	public interface ILocation {
		public void LocationSuccess(Context context, BDLocation location);
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			String code = location.getCityCode();
			// Fixes without a city code, or with no callback set, are skipped and the client keeps
			// scanning at the set interval.
			if (iLocation != null && code != null && !code.equals("")) {
				iLocation.LocationSuccess(mcontext, location);
				mLocClient.stop();
			}
		}

	}

}
