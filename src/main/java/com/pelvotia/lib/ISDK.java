package com.pelvotia.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;

/**
 * Base of every SDK plug-in that SDKCenter runs. SDKCenter gives it its app id, app key and other
 * info, then forwards each lifecycle call of the game activity to the hooks below, which do
 * nothing here.
 */
public class ISDK {
	protected String mAppId;
	protected String mAppKey;
	/**
	 * Filled by SDKCenter.addSDK from the config. A config key replaces a value already set here.
	 */
	protected HashMap<String, String> mOtherInfo = new HashMap<String, String>();

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public void setAppKey(String appKey) {
		mAppKey = appKey;
	}

	/**
	 * Null for a key that was never set.
	 */
	public String getOtherInfo(String key) {
		return mOtherInfo.get(key);
	}

	public void setOtherInfo(String key, String value) {
		mOtherInfo.put(key, value);
	}

	public Activity getGameActivity() {
		return LibMain.getsGameActivity();
	}

	/**
	 * Delivers the message to handleMessage on the main thread, through SDKCenter's handler.
	 */
	public void sendMessage(final Message msg) {
		// Posted, not run at once, so handleMessage runs on a later pass of the main looper even
		// when this is called there. SDKCenter.init must have run first.
		SDKCenter.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				handleMessage(msg);
			}
		});
	}

	public void handleMessage(Message msg) {
	}

	public void onCreate(Bundle savedInstanceState, Activity act) {
	}

	public void onDestroy(Activity act) {
	}

	public void onResume(Activity act) {
	}

	public void onPause(Activity act) {
	}

	public void onStart(Activity act) {
	}

	public void onReStart(Activity act) {
	}

	public void onStop(Activity act) {
	}

	public void finish(Activity act) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
	}
}
