package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map controller (the SDK is a native renderer): holds the map state; a
 * change of state is reported later on the main looper (start, change, finish), as a renderer reports the
 * end of a move, to the listener set at that time.
 */
public class BaiduMap {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MapStatus status = new MapStatus(new LatLng(30.577884, 104.067114), 12);
	private OnMapStatusChangeListener statusListener;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public void setMapStatus(MapStatusUpdate update) {
		// 没有中心点时保持原中心
		LatLng target = update.status.target != null ? update.status.target : status.target;
		status = new MapStatus(target, update.status.zoom);
		final MapStatus moved = status;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = statusListener;
				if (l != null) {
					l.onMapStatusChangeStart(moved);
					l.onMapStatusChange(moved);
					l.onMapStatusChangeFinish(moved);
				}
			}
		});
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}
}
