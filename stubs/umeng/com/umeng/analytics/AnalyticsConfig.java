/*
 * Stand-in for Umeng analytics (com.umeng.analytics): the outside SDK is not served by any
 * registry reachable here. An analytics service gets a plain stand-in: its calls do nothing.
 * Written from the app's call sites only.
 */
package com.umeng.analytics;

/** Analytics settings; nothing is sent, so there is nothing to encrypt. */
public class AnalyticsConfig {
	public static void enableEncrypt(boolean enable) {
	}
}
