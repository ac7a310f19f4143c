package com.pelvotia.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Runs the SDK plug-ins that the game adds from SDKConfigs, and forwards every lifecycle call of
 * LibMain to each of them, in the order they were added.
 */
public class SDKCenter {
	private static SDKCenter sSDKCenter = null;
	private final ArrayList<ISDK> mSDKs = new ArrayList<ISDK>();
	private Handler mHandler;

	public static SDKCenter getInstance() {
		if (sSDKCenter == null) {
			sSDKCenter = new SDKCenter();
		}
		return sSDKCenter;
	}

	/**
	 * Sets up the main-thread handler through which the plug-ins' messages are delivered.
	 */
	public void init() {
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Null until init has run.
	 */
	Handler getHandler() {
		return mHandler;
	}

	/**
	 * Makes the plug-in of the class that the config names, gives it the config's app id, app key
	 * and other info, and returns it.
	 */
	public ISDK addSDK(SDKConfig config) throws ReflectiveOperationException {
		// The named class needs an accessible no-argument constructor. A class that does not
		// extend ISDK fails the cast with ClassCastException, which the throws clause does not
		// cover.
		ISDK sdk = (ISDK) Class.forName(config.getClassName()).getDeclaredConstructor().newInstance();
		sdk.setAppId(config.getAppid());
		sdk.setAppKey(config.getAppKey());
		// Other info may be absent from the config.
		if (config.mOtherInfo != null) {
			sdk.mOtherInfo.putAll(config.mOtherInfo);
		}
		// Added only after setup has succeeded, so a plug-in whose creation threw is never
		// forwarded lifecycle calls.
		mSDKs.add(sdk);
		return sdk;
	}

	/**
	 * A plug-in added after this call misses onCreate, so add every plug-in first.
	 */
	public static void onCreate(Bundle savedInstanceState, Activity act) {
		for (ISDK sdk : getInstance().mSDKs) {
			sdk.onCreate(savedInstanceState, act);
		}
	}

	public static void onDestroy(Activity act) {
		for (ISDK sdk : getInstance().mSDKs) {
			sdk.onDestroy(act);
		}
	}

	public static void onResume(Activity act) {
		for (ISDK sdk : getInstance().mSDKs) {
			sdk.onResume(act);
		}
	}

	public static void onPause(Activity act) {
		for (ISDK sdk : getInstance().mSDKs) {
			sdk.onPause(act);
		}
	}

	public static void onStart(Activity act) {
		for (ISDK sdk : getInstance().mSDKs) {
			sdk.onStart(act);
		}
	}

	public static void onReStart(Activity act) {
		for (ISDK sdk : getInstance().mSDKs) {
			sdk.onReStart(act);
		}
	}

	public static void onStop(Activity act) {
		for (ISDK sdk : getInstance().mSDKs) {
			sdk.onStop(act);
		}
	}

	public static void finish(Activity act) {
		for (ISDK sdk : getInstance().mSDKs) {
			sdk.finish(act);
		}
	}

	public static void onNewIntent(Intent intent) {
		for (ISDK sdk : getInstance().mSDKs) {
			sdk.onNewIntent(intent);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
		for (ISDK sdk : getInstance().mSDKs) {
			sdk.onActivityResult(requestCode, resultCode, data, act);
		}
	}
}
