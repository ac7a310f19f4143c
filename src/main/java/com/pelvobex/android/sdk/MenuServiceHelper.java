/*
 * Starts and stops PelvoBexMenuService with explicit intents and asks open menu screens to close
 * by broadcast. The close action is prefixed with PelvoBex.getPackageName(), so only receivers
 * registered for that package-specific action get it, and the flag travels as an extra.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.content.Intent;

import com.pelvobex.android.sdk.service.PelvoBexMenuService;
import com.pelvobex.android.sdk.util.Logger;

public class MenuServiceHelper {

	public static final String TAG = MenuServiceHelper.class.getSimpleName();

	public static void stopMenuService(Context context) {
		Logger.error(TAG, "stopService............");

		Intent service = new Intent();
		service.setClass(context, PelvoBexMenuService.class);
		context.stopService(service);
	}

	public static void startMenuService(Context context, String flag) {
		Logger.error(TAG, "startService............");

		Intent service = new Intent();
		service.setClass(context, PelvoBexMenuService.class);
		// The service reads the flag under this extra key.
		service.putExtra("APPAAME_PACKAGENAME", flag);
		context.startService(service);
	}

	public static void sendCloseMenuBroadcast(Context context, String flag) {
		Intent broadcastIntent = new Intent(PelvoBex.getPackageName() + "_APPAAME_ACTION_CLOSEACTIVITY_MENU");
		broadcastIntent.putExtra("APPAAME_CLOSEFLAG", flag);
		context.sendBroadcast(broadcastIntent);
	}

}
