package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu navigation hand-off: hands the route to the Baidu Maps app (package com.baidu.BaiduMap)
 * and throws BaiduMapAppNotSupportNaviException when it isn't installed; the web version opens the route's
 * page in a browser. Both only start an Intent.
 */
public class BaiduMapNavigation {
	private static final String MAP_APP = "com.baidu.BaiduMap";

	public static void openBaiduMapNavi(NaviParaOption para, Context context) {
		try {
			context.getPackageManager().getPackageInfo(MAP_APP, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new BaiduMapAppNotSupportNaviException("未安装百度地图");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, route("baidumap://map/direction", para));
		intent.setPackage(MAP_APP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
		Uri uri = route("http://api.map.baidu.com/direction", para).buildUpon()
				.appendQueryParameter("output", "html").build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static Uri route(String base, NaviParaOption para) {
		return Uri.parse(base).buildUpon()
				.appendQueryParameter("origin", place(para.startPoint, para.startName))
				.appendQueryParameter("destination", place(para.endPoint, para.endName))
				.appendQueryParameter("mode", "driving").build();
	}

	private static String place(LatLng point, String name) {
		String s = point == null ? "" : "latlng:" + point.latitude + "," + point.longitude + "|";
		return s + "name:" + (name == null ? "" : name);
	}
}
