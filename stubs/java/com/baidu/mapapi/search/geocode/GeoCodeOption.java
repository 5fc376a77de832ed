package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu search SDK's geocode query (the SDK asks Baidu's servers): city and address. */
public class GeoCodeOption {
	String city;
	String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
