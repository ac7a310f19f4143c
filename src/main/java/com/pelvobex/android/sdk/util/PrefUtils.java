/*
 * Hands out one shared instance bound to a SharedPreferences file and rebinds it when a different
 * name is requested. String reads and writes go through whichever file is currently bound, so a
 * getInstance call with another name also changes the file used by every earlier holder of the
 * instance.
 */
package com.pelvobex.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefUtils {

	private SharedPreferences prefs = null;
	private static PrefUtils instance = new PrefUtils();
	
	private static String currentName = null;
	
	public final static PrefUtils getInstance(String prefsName) {
		if(instance == null)
			instance = new PrefUtils();
		// Rebinds when nothing is bound yet, when both names are empty, or when only one name is
		// null or the trimmed names differ; a matching name keeps the current prefs.
		if(instance.prefs == null || 
				ObjectUtils.isEmpty(prefsName) && ObjectUtils.isEmpty(currentName) ||
				!(prefsName == null && currentName == null || 
				!(prefsName == null && ObjectUtils.isNotNull(currentName)) && 
				!(currentName == null && ObjectUtils.isNotNull(prefsName)) && 
				prefsName.trim().equals(currentName.trim()))) {
			if(ObjectUtils.isEmpty(prefsName)) {
				instance.prefs = PreferenceManager.getDefaultSharedPreferences(ActivityHelper.getContext());
				currentName = null;
			} else {
				instance.prefs = ActivityHelper.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
				currentName = prefsName;
			}
		}
		
		return instance;
	}
	
	public final void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the caller waits until the value is saved.
		editor.commit();
	}
	
	public final String getString(String key) {
		// A missing key reads as the empty string, not null.
		return prefs.getString(key, "");
	}
}
