package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's pending change of state (the SDK is a native renderer): a plain value. */
public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
