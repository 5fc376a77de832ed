package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu geocoder (the SDK asks Baidu's servers): answers from the data file that the
 * setting drarolix.geodata names (default stubs/data/geocoder.txt), posted on the main looper. A geocode
 * takes the known address that the query holds (the longest), else the centre of the city that it names; a
 * reverse geocode takes the nearest known address. No match answers RESULT_NOT_FOUND.
 */
public class GeoCoder {
	private static List<String[]> places;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (destroyed) {
			return false;
		}
		final GeoCodeResult result = new GeoCodeResult();
		String key = option.address != null ? option.address : option.city;
		String[] p = find(option.city, key);
		if (p == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.address = key;
			result.location = new LatLng(Double.parseDouble(p[2]), Double.parseDouble(p[3]));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		String[] near = null;
		double best = Double.MAX_VALUE;
		if (option.location != null) {
			for (String[] p : places()) {
				double dy = Double.parseDouble(p[2]) - option.location.latitude;
				double dx = (Double.parseDouble(p[3]) - option.location.longitude) * Math.cos(Math.toRadians(option.location.latitude));
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					near = p;
				}
			}
		}
		if (near == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.address = near[1];
			result.location = option.location;
			result.detail.city = near[0];
			for (String[] p : places()) {
				if (p[0].equals(near[0])) {
					result.pois.add(p[1]);
				}
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}

	private static String[] find(String city, String key) {
		if (key == null) {
			return null;
		}
		String[] best = null;
		for (String[] p : places()) {
			if (key.contains(p[1]) && (best == null || p[1].length() > best[1].length())) {
				best = p;
			}
		}
		if (best != null) {
			return best;
		}
		// 未知地址: 城市中心
		for (String[] p : places()) {
			if (key.contains(p[0]) || (city != null && city.contains(p[0]))) {
				return p;
			}
		}
		return null;
	}

	private static synchronized List<String[]> places() {
		if (places == null) {
			places = new ArrayList<String[]>();
			String file = System.getProperty("drarolix.geodata", "stubs/data/geocoder.txt");
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				try {
					String line;
					while ((line = in.readLine()) != null) {
						if (line.trim().length() > 0 && !line.startsWith("#")) {
							places.add(line.trim().split("\\|"));
						}
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return places;
	}
}
