/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the outside SDK is not served by any registry
 * reachable here. The map is a renderer, so it gets a plain stand-in: the view draws a plain
 * background, and the map keeps its overlays, status, location data and listeners so a run can
 * inspect them. Written from the app's call sites only.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The map view layouts declare. It draws only a plain background (no tiles, no overlays); the
 * BaiduMap it hands out keeps what the app puts on the map, and a shown info window's view is
 * added to this view as a child.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map;
	private boolean scaleControlShown = true;
	private boolean zoomControlsShown = true;
	private boolean resumed;
	private boolean destroyed;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFF2EFE9);
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Only records the choice; nothing is drawn to show or hide, unlike the SDK's control.
	 */
	public void showScaleControl(boolean show) {
		scaleControlShown = show;
	}

	public boolean isScaleControlShown() {
		return scaleControlShown;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public boolean isZoomControlsShown() {
		return zoomControlsShown;
	}

	/**
	 * Only flags the state here; the SDK resumes its map rendering.
	 */
	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		map.hideInfoWindow();
		resumed = false;
		destroyed = true;
	}

	public boolean isResumed() {
		return resumed;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
