/*
 * Converts between metres and degree spans, and computes the great-circle distance between two
 * points with the haversine formula on a sphere of mean Earth radius.
 */
package com.drarolix.util;

/**
 * 距离与经纬度换算
 */
public class DistanceUtil {
	// 地球平均半径(米)
	private static final double EARTH_RADIUS = 6371000.0;

	/**
	 * 给定米数对应的纬度跨度(度)
	 */
	public static double getLatitude(int mi) {
		return Math.toDegrees(mi / EARTH_RADIUS);
	}

	/**
	 * 给定米数在该纬度上对应的经度跨度(度)
	 */
	public static double getGitude(int mi, double latitude) {
		// A degree of longitude shrinks by cos(latitude), so 1000 m at 60° spans twice as many
		// degrees as it does in latitude.
		return getLatitude(mi) / Math.cos(Math.toRadians(latitude));
	}

	/**
	 * 两点(经度,纬度)间的球面距离,整米数文本
	 */
	public static String GetShortDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = Math.sin((radLat1 - radLat2) / 2);
		double b = Math.sin(Math.toRadians(lon1 - lon2) / 2);
		double s = 2 * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
		return String.valueOf(Math.round(s * EARTH_RADIUS));
	}
}
