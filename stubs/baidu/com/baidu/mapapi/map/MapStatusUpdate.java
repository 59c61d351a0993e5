/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the outside SDK is not served by any registry
 * reachable here. The map is a renderer, so it gets a plain stand-in: the view draws a plain
 * background, and the map keeps its overlays, status, location data and listeners so a run can
 * inspect them. Written from the app's call sites only.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change to the map status: a new centre and/or a new zoom level (null = unchanged). */
public class MapStatusUpdate {
	final LatLng target;
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target != null ? target : status.target, zoom != null ? zoom : status.zoom);
	}
}
