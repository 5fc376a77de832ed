package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's factory of state changes (the SDK is a native renderer). */
public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
