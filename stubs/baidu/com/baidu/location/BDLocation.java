/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the outside SDK is not served by any
 * registry reachable here. The location client is a device, so it gets a plain stand-in that
 * reports a position taken from settings. Written from the app's call sites only.
 */
package com.baidu.location;

/** One position fix, as a LocationClient hands it to its listeners. */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final float radius;
	private final float speed;
	private final int locType;

	BDLocation(double latitude, double longitude, String addrStr, float radius, float speed, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.radius = radius;
		this.speed = speed;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The address of the fix; null unless the client's option asked for an address. */
	public String getAddrStr() {
		return addrStr;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	/**
	 * Always 0 in this stub, since its LocationClient builds every fix with speed 0; the SDK
	 * reports a measured speed.
	 */
	public float getSpeed() {
		return speed;
	}

	/** How the fix was obtained (the callers only log it). */
	public int getLocType() {
		return locType;
	}

	@Override
	public String toString() {
		return "BDLocation[" + latitude + "," + longitude + " " + addrStr + " type=" + locType + "]";
	}
}
