/*
 * Stand-in for the StartApp ad SDK's splash settings (see StartAppAd): no splash is shown.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {

	public enum Theme { GLOOMY }

	/**
	 * The theme is ignored here; the real SDK applies it to the splash screen.
	 */
	public SplashConfig setTheme(Theme theme) {
		return this;
	}
}
