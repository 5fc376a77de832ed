/*
 * Geocodes a city and address with the Baidu GeoCoder and, on the first good result, passes it to
 * the caller and opens navigation from a given start point to the found location. The constructor
 * creates the GeoCoder and registers this object as its listener. The static Excute then fills in
 * the callback and the start point and fires the query. Results arrive later in
 * onGetGeoCodeResult. Excute returns the instance so the caller can later call disConnect, which
 * destroys the GeoCoder.
 */
package com.drarolix.bo;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 地图转换
 */
public class Excute_GetGeoCodeResult implements OnGetGeoCoderResultListener {

	/**
	 * 地图转换搜索
	 */
	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * Caller's callback, assigned only by Excute after construction and read when geocode or
	 * reverse-geocode results arrive.
	 */
	private IQuerySearch mIquerysearch;
	private Context mcontext;
	/**
	 * Latch so that only the first successful geocode result reaches the callback and starts
	 * navigation; nothing resets it, so later results on the same instance are dropped.
	 */
	private boolean isNavigate = false;
	private LatLng StartPoint;

	public Excute_GetGeoCodeResult(Context context) {
		this.mcontext = context;
		InitSeach();
	}

	/**
	 * 杀死搜索模块
	 */
	public void disConnect() {
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	/**
	 * The fields are assigned before QuerySearch because the listener reads them when the
	 * asynchronous result comes back.
	 */
	public static Excute_GetGeoCodeResult Excute(Context context,
			IQuerySearch iquerysearch, LatLng StartPoint, String city,
			String addr) {
		Excute_GetGeoCodeResult cmd = new Excute_GetGeoCodeResult(context);
		cmd.mIquerysearch = iquerysearch;
		cmd.mcontext = context;
		cmd.StartPoint = StartPoint;
		cmd.QuerySearch(city, addr);
		return cmd;
	}

	private void QuerySearch(String city, String addr) {
		// 设置地址信息
		GeoCodeOption codeOption = new GeoCodeOption();
		mSearch.geocode(codeOption.city(city).address(addr));
	}

	/**
	 * 初始化地图转换搜索
	 */
	private void InitSeach() {
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

	}

	public interface IQuerySearch {
		void onGetGeoCodeResult(GeoCodeResult geoCodeResult);

		void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
	}

	/**
	 * 地图转换搜索的结果处理
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code shows a long toast and returns without touching the
		// callback or the latch, so a later good result can still navigate.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mcontext, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (isNavigate==false) {
			isNavigate=true;
			mIquerysearch.onGetGeoCodeResult(result);
			Navigate(StartPoint, result.getLocation());
		}

	}

	// 开始导航
	private void Navigate(LatLng pt1, LatLng pt2) {
		NaviParaOption para = new NaviParaOption();
		para.startPoint(pt1);
		para.startName("从这里开始");
		para.endPoint(pt2);
		para.endName("到这里结束");

		// Tries to open the Baidu Map app first; any exception falls back to web navigation with
		// the same start and end points.
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, mcontext);
		} catch (Exception e) {
			BaiduMapNavigation.openWebBaiduMapNavi(para, mcontext);
		}

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Reverse-geocode results are forwarded unchanged, with no error check and no latch.
		mIquerysearch.onGetReverseGeoCodeResult(result);
	}
}
