/*
 * Stand-in for Umeng analytics (com.umeng.analytics): the outside SDK is not served by any
 * registry reachable here. An analytics service gets a plain stand-in: its calls do nothing.
 * Written from the app's call sites only.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

/** Usage statistics; nothing is recorded or sent. */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void onProfileSignOff() {
	}

	public static void onSocialEvent(Context context, UMPlatformData data) {
	}
}
