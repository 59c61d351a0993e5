/*
 * Stand-in for Umeng analytics (com.umeng.analytics): the outside SDK is not served by any
 * registry reachable here. An analytics service gets a plain stand-in: its calls do nothing.
 * Written from the app's call sites only.
 */
package com.umeng.analytics.social;

/** A share event for the statistics: the platform, the user id and the user's name; nothing is recorded. */
public class UMPlatformData {
	public enum UMedia {
		SINA_WEIBO, TENCENT_QQ, TENCENT_QZONE, WEIXIN_CIRCLE, WEIXIN_FRIENDS
	}

	public UMPlatformData(UMedia media, String usid) {
	}

	public void setName(String name) {
	}
}
