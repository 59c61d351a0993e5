/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the outside SDK is not served by any registry
 * reachable here. The map is a renderer, so it gets a plain stand-in: the view draws a plain
 * background, and the map keeps its overlays, status, location data and listeners so a run can
 * inspect them. Written from the app's call sites only.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between positions and pixels of the map view, using a Web Mercator projection of
 * 256 * 2^zoom pixels around the world, centred on the map status target.
 */
public class Projection {
	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng position) {
		double scale = scale();
		double x = (mercatorX(position.longitude) - mercatorX(status.target.longitude)) * scale + width / 2d;
		double y = (mercatorY(position.latitude) - mercatorY(status.target.latitude)) * scale + height / 2d;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = scale();
		double mx = (point.x - width / 2d) / scale + mercatorX(status.target.longitude);
		double my = (point.y - height / 2d) / scale + mercatorY(status.target.latitude);
		double longitude = mx * 360d - 180d;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(latitude, longitude);
	}

	private double scale() {
		return 256d * Math.pow(2, status.zoom);
	}

	private static double mercatorX(double longitude) {
		return (longitude + 180d) / 360d;
	}

	private static double mercatorY(double latitude) {
		double r = Math.toRadians(latitude);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}
}
