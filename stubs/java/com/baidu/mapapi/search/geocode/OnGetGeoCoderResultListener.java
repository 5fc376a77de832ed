package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu search SDK's geocoder callback (the SDK asks Baidu's servers): the app implements it. */
public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
