/*
 * Stand-in for Umeng social share (com.umeng.socialize): the outside SDK is not served by any
 * registry reachable here. A share service gets a plain stand-in: a share is handed to its
 * listener as the chosen platform would report it, and kept so a run can see what was shared.
 * Written from the app's call sites only.
 */
package com.umeng.socialize;

import android.content.Context;

/** The share service entry point; one instance for the process. */
public class UMShareAPI {
	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}
}
