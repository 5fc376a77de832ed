package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (the SDK is a device driver with native code): a plain value
 * that LocationClient's stand-in fills from its setting.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeOffLineLocation = 66;

	private double latitude;
	private double longitude;
	private String addrStr;
	private String city;
	private String cityCode;

	public BDLocation(double latitude, double longitude, String addrStr, String city, String cityCode) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
		this.cityCode = cityCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	/** The stand-in's fixes come from settings, as a GPS fix does. */
	public int getLocType() {
		return TypeGpsLocation;
	}
}
