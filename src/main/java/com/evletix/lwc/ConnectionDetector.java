/*
 * Reports whether the device has a connected active network, using the ConnectivityManager
 * obtained from the held Context.
 */
package com.evletix.lwc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the active network is connected.
 */
public class ConnectionDetector {
	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		// When there is no active network the result is false rather than an exception.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
