/*
 * Stand-in for the StartApp ad SDK, which can't be had here: see StartAppAd. Nothing to set up.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	/**
	 * All arguments are ignored here; the real SDK uses these IDs to request ads.
	 */
	public static void init(Context context, String accountId, String applicationId, boolean returnAds) {
	}
}
