package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (a device driver with native code): after start() it posts
 * the fix that the settings drarolix.lat, drarolix.lng, drarolix.addr, drarolix.city and drarolix.citycode
 * give (default: Chengdu) to its listeners on the main looper, again every scanSpan ms (at least 1000) until
 * stop(). An empty drarolix.citycode gives a fix without a city code.
 */
public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation fix = currentFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
			// 监听里可能已经 stop()
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private static BDLocation currentFix() {
		double lat = Double.parseDouble(System.getProperty("drarolix.lat", "30.577884"));
		double lng = Double.parseDouble(System.getProperty("drarolix.lng", "104.067114"));
		return new BDLocation(lat, lng, System.getProperty("drarolix.addr", "四川省成都市高新区天府大道北段"),
				System.getProperty("drarolix.city", "成都"), System.getProperty("drarolix.citycode", "75"));
	}
}
