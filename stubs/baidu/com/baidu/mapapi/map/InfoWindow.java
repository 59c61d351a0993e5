/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the outside SDK is not served by any registry
 * reachable here. The map is a renderer, so it gets a plain stand-in: the view draws a plain
 * background, and the map keeps its overlays, status, location data and listeners so a run can
 * inspect them. Written from the app's call sites only.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** A view shown over the map at a position, shifted up or down by yOffset pixels. */
public class InfoWindow {
	private final View view;
	private final LatLng position;
	private final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}

	public View getView() {
		return view;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getYOffset() {
		return yOffset;
	}
}
