/*
 * Stand-in for the StartApp ad SDK, which can't be had here. There is no ad network, so by
 * default every load with a listener calls onFailedToReceiveAd and nothing is shown; splash
 * screens and the lifecycle calls do nothing. Only a test's own call to serveAds(true) makes
 * loads succeed, and then a shown rewarded video completes at once.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.video.VideoListener;

public class StartAppAd {

	public enum AdMode { REWARDED_VIDEO }

	private static boolean serveAds;
	private VideoListener videoListener;
	private AdMode loadedMode;
	private boolean loaded;

	public StartAppAd(Context context) {
	}

	/** For tests only: whether loads get an ad. */
	public static void serveAds(boolean serve) {
		serveAds = serve;
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	public void setVideoListener(VideoListener listener) {
		videoListener = listener;
	}

	public void loadAd() {
		loadAd(null, null);
	}

	public void loadAd(AdEventListener listener) {
		loadAd(null, listener);
	}

	public void loadAd(AdMode mode, AdEventListener listener) {
		loaded = serveAds;
		loadedMode = mode;
		Ad ad = new Ad(serveAds ? null : "No ad network");
		if (listener != null && serveAds) {
			listener.onReceiveAd(ad);
		} else if (listener != null) {
			listener.onFailedToReceiveAd(ad);
		}
	}

	/** Shows the loaded ad, if any; a rewarded video is watched to its end. */
	public boolean showAd() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		if (loadedMode == AdMode.REWARDED_VIDEO && videoListener != null) {
			// The listener runs inside showAd, before it returns; the real SDK calls it only after
			// the video is watched.
			videoListener.onVideoCompleted();
		}
		return true;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
