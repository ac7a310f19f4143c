package com.pelvobex.android.sdk.util;

import android.util.Base64;

/**
 * The inverse of Base64Util.encode, for the Base64 reply bodies.
 */
public final class ByteDecoder {
	public static byte[] decode(String str) {
		// DEFAULT accepts line breaks in the input. Malformed Base64 throws
		// IllegalArgumentException.
		return Base64.decode(str, Base64.DEFAULT);
	}
}
