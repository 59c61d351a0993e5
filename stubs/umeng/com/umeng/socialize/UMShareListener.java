/*
 * Stand-in for Umeng social share (com.umeng.socialize): the outside SDK is not served by any
 * registry reachable here. A share service gets a plain stand-in: a share is handed to its
 * listener as the chosen platform would report it, and kept so a run can see what was shared.
 * Written from the app's call sites only.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Told how a share ended. */
public interface UMShareListener {
	void onResult(SHARE_MEDIA platform);

	void onError(SHARE_MEDIA platform, Throwable t);

	void onCancel(SHARE_MEDIA platform);
}
