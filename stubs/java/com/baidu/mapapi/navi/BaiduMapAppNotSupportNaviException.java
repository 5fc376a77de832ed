package com.baidu.mapapi.navi;

/** Stand-in for the Baidu navigation hand-off's error: the Baidu Maps app is missing (unchecked, as the code expects). */
public class BaiduMapAppNotSupportNaviException extends RuntimeException {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
