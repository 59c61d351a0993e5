/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the outside SDK is not served by any registry
 * reachable here. The map is a renderer, so it gets a plain stand-in: the view draws a plain
 * background, and the map keeps its overlays, status, location data and listeners so a run can
 * inspect them. Written from the app's call sites only.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Where the map looks: its centre and zoom level. */
public class MapStatus {
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "MapStatus[target=" + target + ", zoom=" + zoom + "]";
	}
}
