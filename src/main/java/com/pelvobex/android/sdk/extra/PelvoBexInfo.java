/*
 * Holds the settings a game passes when it initializes the SDK: app id and key, language, screen
 * orientation and a Facebook app id. It also keeps the Activity it was built from and that
 * Activity's application context. The setters store values without checking them. The orientation
 * and language getters normalize on read: unsupported orientations become 0, and the language id
 * is mapped to a short code.
 */
package com.pelvobex.android.sdk.extra;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.pelvobex.android.sdk.PelvoBex;

/**
 * 用于初始化游戏渠道的参数设置
 *
 */
public class PelvoBexInfo
{

	/**
	 * These default to 0 and the empty string until setAppId and setAppKey are called.
	 */
	private int appId = 0;
	private String appKey = "";
	private Activity activity;
	/**
	 * The application context is taken once in the constructor, so it stays valid after the
	 * Activity is destroyed.
	 */
	private Context ctx;
	public Context getCtx() {
		return ctx;
	}
	private int language = 0;
	public int getLanguage() {
		return language;
	}

	private int screenOrientation = 0;
	/** 获取横竖屏设置，不支持的值按0处理 */
	public int getScreenOrientation() {
		// Only the fixed and sensor variants of landscape and portrait pass through. Any other
		// value, such as -1 (unspecified), yields 0, which is also the platform's
		// SCREEN_ORIENTATION_LANDSCAPE value.
		return screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				&& screenOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE && screenOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ? 0 : screenOrientation;
	}

	/** Facebook应用id */
	private String facebookId;

	public String getFacebookId() {
		return facebookId;
	}

	/**
	 * 设置Facebook应用id
	 * @param facebookId ：Facebook应用id
	 */
	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}
	
	public String getLanguageCur() {
		// An id that matches none of the four constants falls back to "en". The Korea id maps to
		// "kr".
		switch (getLanguage()) {
			case PelvoBex.IDS_TAIWAN:
				return "tw";
			case PelvoBex.IDS_CHINA:
				return "zh";
			case PelvoBex.IDS_JAPAN:
				return "ja";
			case PelvoBex.IDS_KOREA:
				return "kr";
			default:
				return "en";
		}
	}

	public int getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
	public PelvoBexInfo(Activity activity) {
		this.activity=activity;
		// activity must not be null, because getApplicationContext is called on it immediately.
		this.ctx=activity.getApplicationContext();
	}
	public Activity getActivity() {
		return activity;
	}
	/**
	 * 请设置真正的appid值
	 * @param appId
	 */
	public void setAppId(int appId) {
		this.appId = appId;
	}

	/**
	 * 请设置真正的appkey值
	 * @param appKey
	 */
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * 设置游戏要求的语言
	 * @param language 语言id值
	 */
	public void setLanguage(int language) {
		this.language = language;
	}



	/**
	 * 设置横竖屏设置
	 * 例如，游戏设置为竖屏，该值为ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
	 */
	public void setScreenOrientation(int screenOrientation) 
	{
		this.screenOrientation = screenOrientation;
	}

}
