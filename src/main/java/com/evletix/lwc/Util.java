package com.evletix.lwc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Stores app icons as text: PNG bytes in Base64.
 */
public class Util {

	public static String BitMapToString(Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value, so the icon comes back pixel for pixel.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// DEFAULT flags insert line breaks. StringToBitMap decodes with the same flags.
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	/** Null for null or undecodable text, so a record without an icon still shows. */
	public static Bitmap StringToBitMap(String encoded) {
		if (encoded == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
			// decodeByteArray returns null, rather than throwing, for bytes that are not an image.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
