/*
 * Turns the bytes from ByteDecoder.decode into a String using the platform default charset.
 */
package com.pelvobex.android.sdk.util;

public final class StringDecoder
{
	public static String decode(String str)
	{
		return new String(ByteDecoder.decode(str));
	}
}
