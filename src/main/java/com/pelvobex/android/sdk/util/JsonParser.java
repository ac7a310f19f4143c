/*
 * Turns an encoded string into a JSONObject. It skips an optional prefix plus len more characters,
 * decodes the rest with StringDecoder and parses the result. Invalid input, a missing prefix, an
 * empty decode or a parse error all give null.
 */
package com.pelvobex.android.sdk.util;

import org.json.JSONObject;

/**
 * Json模块
 * 
 */
public final class JsonParser
{

	/**
	 * 跳过前缀和偏移后解码字符串并解析为Json
	 * 
	 * @param prefix
	 * @param len
	 * @param encoded
	 * @return
	 */
	public static JSONObject parseJsonAt(String prefix, int len, String encoded)
	{
		String decode = null;
		JSONObject result = null;
		// len must be non-negative and smaller than the length of encoded; for example, len 3 with
		// "abc" returns null.
		if (ObjectUtils.isEmpty(encoded) || (!(len >= 0)) || (!(encoded.length() > len)))
		{
			decode = null;
		}
		else if (!ObjectUtils.isNotEmpty(prefix))
		{
			decode = StringDecoder.decode(encoded.substring(len));
		}
		else if (encoded.startsWith(prefix))
		{
			// With the prefix "P:" and len 2, decoding starts at index 4.
			decode = StringDecoder.decode(encoded.substring(prefix.length() + len));
		}
		else
		{
			decode = null;
		}

		if (ObjectUtils.isNotEmpty(decode))
		{
			try
			{
				result = new JSONObject(decode);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return result;
	}
}
