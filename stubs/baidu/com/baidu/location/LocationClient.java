/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the outside SDK is not served by any
 * registry reachable here. The location client is a device, so it gets a plain stand-in that
 * reports a position taken from settings. Written from the app's call sites only.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device. Once started (start(), or requestLocation() on a started client) it posts
 * one fix to the main looper and hands it to every registered listener, as the SDK calls back on
 * the main thread. The fix is read from system properties when it is delivered:
 * fmjiaju.lat / fmjiaju.lng (degrees, default 31.2304 / 121.4737), fmjiaju.addr (address text),
 * fmjiaju.radius (accuracy in metres, default 30). stop() drops a fix not yet delivered.
 */
public class LocationClient {
	/** Type code of a fix made from the network (the stand-in's fixes are all of this kind). */
	static final int TYPE_NETWORK_LOCATION = 161;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * The context is ignored in this stub; the SDK's client uses it to reach the device's location
	 * services.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	/** Asks for a fix; returns 0 when one is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = readLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	private BDLocation readLocation() {
		double lat = Double.parseDouble(System.getProperty("fmjiaju.lat", "31.2304"));
		double lng = Double.parseDouble(System.getProperty("fmjiaju.lng", "121.4737"));
		float radius = Float.parseFloat(System.getProperty("fmjiaju.radius", "30"));
		String addr = option != null && option.isNeedAddress
				? System.getProperty("fmjiaju.addr", "中国上海市黄浦区人民大道200号") : null;
		return new BDLocation(lat, lng, addr, radius, 0f, TYPE_NETWORK_LOCATION);
	}
}
