/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the outside SDK is not served by any registry
 * reachable here. The map is a renderer, so it gets a plain stand-in: the view draws a plain
 * background, and the map keeps its overlays, status, location data and listeners so a run can
 * inspect them. Written from the app's call sites only.
 */
package com.baidu.mapapi.map;

/** An icon for the map, made from a drawable resource id; the stand-in map draws no icons. */
public class BitmapDescriptor {
	BitmapDescriptor(int resourceId) {
	}

	/**
	 * Empty here; the SDK frees the icon's bitmap.
	 */
	public void recycle() {
	}
}
