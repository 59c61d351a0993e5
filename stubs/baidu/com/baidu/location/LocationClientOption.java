/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the outside SDK is not served by any
 * registry reachable here. The location client is a device, so it gets a plain stand-in that
 * reports a position taken from settings. Written from the app's call sites only.
 */
package com.baidu.location;

/** The settings a LocationClient locates with; kept so a run can read them. */
public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	/**
	 * Only isNeedAddress shapes a fix in this stub; the SDK also honours mode, GPS and coordinate
	 * type.
	 */
	LocationMode locationMode;
	boolean openGps;
	String coorType;
	int scanSpan;
	boolean isNeedAddress;
	boolean needDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Interval between requests in ms; the stand-in makes one fix per start/requestLocation. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
