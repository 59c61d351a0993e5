/*
 * Stand-in for Umeng social share (com.umeng.socialize): the outside SDK is not served by any
 * registry reachable here. A share service gets a plain stand-in: a share is handed to its
 * listener as the chosen platform would report it, and kept so a run can see what was shared.
 * Written from the app's call sites only.
 */
package com.umeng.socialize.bean;

/** The platforms a share can go to. */
public enum SHARE_MEDIA {
	QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
