/*
 * Stand-in for Umeng social share (com.umeng.socialize): the outside SDK is not served by any
 * registry reachable here. A share service gets a plain stand-in: a share is handed to its
 * listener as the chosen platform would report it, and kept so a run can see what was shared.
 * Written from the app's call sites only.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * One share: its content (text, title, image, link), platform and listener. share() records the
 * action in {@link #lastShare} and, as the platform would on the user's return, tells the
 * listener onResult(platform) on the main looper (onError when no platform was chosen).
 */
public class ShareAction {
	/** The most recent share started in this process, for a run to read; null before any. */
	public static volatile ShareAction lastShare;

	private String text;
	private String title;
	private UMImage media;
	private String targetUrl;
	private SHARE_MEDIA platform;
	private UMShareListener callback;

	/**
	 * The activity is ignored here, while the Umeng SDK uses it to open the chosen platform's app
	 * or page for the share.
	 */
	public ShareAction(Activity activity) {
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void share() {
		lastShare = this;
		final UMShareListener listener = callback;
		final SHARE_MEDIA to = platform;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (to == null) {
					listener.onError(null, new IllegalStateException("no share platform chosen"));
				} else {
					// onCancel is never called here, while the Umeng SDK calls it when the user
					// backs out of a share.
					listener.onResult(to);
				}
			}
		});
	}

	public String getTitle() {
		return title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	@Override
	public String toString() {
		return "ShareAction[platform=" + platform + ", title=" + title + ", text=" + text + ", media=" + media
				+ ", targetUrl=" + targetUrl + "]";
	}
}
