package com.baidu.location;

/** Stand-in for the Baidu location SDK's callback (the SDK is a device driver): the app implements it. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
