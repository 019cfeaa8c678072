/*
 * Stand-in for the StartApp ad SDK's ad (see StartAppAd): it carries the reason a load failed.
 */
package com.startapp.android.publish;

public class Ad {
	private final String errorMessage;

	Ad(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
