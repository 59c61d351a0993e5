/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the outside SDK is not served by any
 * registry reachable here. The location client is a device, so it gets a plain stand-in that
 * reports a position taken from settings. Written from the app's call sites only.
 */
package com.baidu.location;

/** Told of each position fix a started LocationClient obtains. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
