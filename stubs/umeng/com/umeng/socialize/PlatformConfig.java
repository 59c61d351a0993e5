/*
 * Stand-in for Umeng social share (com.umeng.socialize): the outside SDK is not served by any
 * registry reachable here. A share service gets a plain stand-in: a share is handed to its
 * listener as the chosen platform would report it, and kept so a run can see what was shared.
 * Written from the app's call sites only.
 */
package com.umeng.socialize;

/** The app keys of the share platforms; no platform is contacted, so they are not needed. */
public class PlatformConfig {
	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}

	public static void setAlipay(String appId) {
	}
}
