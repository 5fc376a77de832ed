package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu search SDK's reverse geocode answer (the SDK asks Baidu's servers). */
public class ReverseGeoCodeResult extends SearchResult {
	String address;
	LatLng location;
	AddressComponent detail = new AddressComponent();
	List<String> pois = new ArrayList<String>();

	public static class AddressComponent {
		public String city;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}

	public AddressComponent getAddressDetail() {
		return detail;
	}

	/** the known addresses of the same city */
	public List<String> getPoiList() {
		return pois;
	}
}
