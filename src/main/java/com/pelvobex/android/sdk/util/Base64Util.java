package com.pelvobex.android.sdk.util;

import android.util.Base64;

/**
 * Base64 of the request body. It travels in a header, so it has no line breaks.
 */
public final class Base64Util {
	public static String encode(byte[] data) {
		// NO_WRAP leaves out the newline every 76 characters that DEFAULT would insert.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
