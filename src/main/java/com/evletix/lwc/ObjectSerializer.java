package com.evletix.lwc;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable into a String that SharedPreferences can hold, and back.
 */
public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		// Closing flushes the object stream's buffered bytes. Reading the array before this could
		// give a truncated stream.
		out.close();
		// NO_WRAP keeps the text on one line. deserialize must decode with the same flags.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/** A class that cannot be found is reported as an IOException, the one its callers catch. */
	public static Object deserialize(String str) throws IOException {
		try {
			// Text that is not valid Base64 makes decode throw IllegalArgumentException, and the
			// catch below does not turn that into an IOException.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(str, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}
}
