/*
 * Null and emptiness checks used across the SDK, plus a seed value taken from the thread's CPU
 * time. isEmpty judges each supported type by its own sentinel: empty string, epoch-zero Date,
 * MIN_VALUE for Long and Integer, size 0 for collections and maps, no keys for a JSONObject, and
 * an empty toString for anything else.
 */
package com.pelvobex.android.sdk.util;

import android.os.SystemClock;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对象判空等辅助方法
 *
 */
public final class ObjectUtils {
	// 用这个时间戳做一个随机种子,不需要保证独立性.
	public static int currentTimeSeed() {
		try {
			// currentThreadTimeMillis is the calling thread's CPU time, not wall-clock time. The
			// modulo keeps it within int range; for example, 2147483648 becomes 1.
			return (int) (SystemClock.currentThreadTimeMillis() % Integer.MAX_VALUE);
		} catch (Exception ex) {
			return -1;
		}
	}

	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof String) {
			String str = (String) obj;
			return str.equals("");
		}
		if (obj instanceof Date) {
			Date date = (Date) obj;
			return date.getTime() == 0;
		}
		if (obj instanceof Long) {
			Long l = (Long) obj;
			return l.longValue() == Long.MIN_VALUE;
		}

		if (obj instanceof Integer) {
			Integer integer = (Integer) obj;
			// An Integer 0 is therefore not empty; only MIN_VALUE counts as empty.
			return integer.intValue() == Integer.MIN_VALUE;
		}

		if (obj instanceof Collection) {
			Collection ll = (Collection) obj;
			return ll.size() == 0;
		}
		if (obj instanceof Map) {
			Map ll = (Map) obj;
			return ll.size() == 0;
		}
		if (obj instanceof JSONObject) {
			JSONObject json = (JSONObject) obj;
			return !json.keys().hasNext();
		}
		// Other types fall through to toString. Arrays print as type and hash, so any array, even
		// one of length 0, counts as non-empty.
		return obj.toString().equals("");
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static boolean isNotNull(Object obj) {
		return obj != null;
	}
}
