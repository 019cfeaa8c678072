package com.evletix.lwc;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes an HTTP request and returns the response body.
 */
public class ServiceHandler {

	/**
	 * method 1 is GET, the only one the app makes, and HttpURLConnection's default. Returns null
	 * when the request fails or the server answers with an error.
	 */
	public String makeServiceCall(String url, int method) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// For error status codes (400 and up) getInputStream throws an IOException, which
			// leads to the null return.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream. Each chunk of up to 4096 bytes is appended as it
			// arrives.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e("ServiceHandler", "" + e);
			return null;
		} finally {
			if (connection != null) {
				// This runs on success and failure alike.
				connection.disconnect();
			}
		}
	}
}
