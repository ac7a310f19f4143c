/*
 * Static entry point that starts the library's singletons and forwards Android Activity lifecycle
 * callbacks to Connectivity and SDKCenter. init must run before the other calls so those
 * singletons are set up.
 */
package com.pelvotia.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LibMain {
	private static boolean sIsInit = false;
	private static Activity sGameActivity = null;
	/**
	 * The activity reference is replaced on every call, but the singletons are set up only on the
	 * first call in the process.
	 */
	public static void init(Bundle savedInstanceState, Activity act) {
		sGameActivity = act;
		if (!sIsInit) {
			Connectivity.getInstance().init();//初始化网络状态
			HttpSession.getInstance().init();
			Device.getInstance().init();      //获取设备信息
			SDKCenter.getInstance().init();
			// The flag is set after all four inits, so an exception in one of them leaves it false
			// and the next call runs every init again.
			sIsInit = true;
		}
	}

	public static Activity getsGameActivity() {
		return sGameActivity;
	}

	public static void onCreate(Bundle savedInstanceState, Activity act) {
		//判断是否已有网络
		Connectivity.getInstance().onCreate();		
		SDKCenter.onCreate(savedInstanceState, act);
	}
	
	public static void onDestroy(Activity act) {
		Connectivity.getInstance().onDestroy();
		SDKCenter.onDestroy(act);
	}
	
	public static void onResume(Activity act) {
		Connectivity.getInstance().onResume();
		SDKCenter.onResume(act);
	}
	
	public static void onPause(Activity act) {
		Connectivity.getInstance().onPause();
		SDKCenter.onPause(act);
	}
	
	public static void onStart(Activity act) {
		Connectivity.getInstance().onStart();
		SDKCenter.onStart(act);
	}
	
	/**
	 * Forwards to SDKCenter.onReStart, whose name differs only by case.
	 */
	public static void onRestart(Activity act) {
		Connectivity.getInstance().onRestart();
		SDKCenter.onReStart(act);
	}
	
	public static void onStop(Activity act) {
		Connectivity.getInstance().onStop();
		SDKCenter.onStop(act);
	}
	
	/**
	 * The calls from here down reach only SDKCenter; Connectivity is not told about them.
	 */
	public static void finish(Activity act) {
		SDKCenter.finish(act);
	}
	
	public static void onNewIntent(Intent initial) {
		SDKCenter.onNewIntent(initial);
	}
	
	public static void onActivityResult(int aRequestCode, int aResultCode, Intent data, Activity act) {
		SDKCenter.onActivityResult(aRequestCode, aResultCode, data, act);
	}
	
}
