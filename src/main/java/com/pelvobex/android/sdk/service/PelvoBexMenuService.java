/*
 * An unbound Android service that, once started with the host package name, builds eight broadcast
 * action names from that name. It registers a MenuReceiver for those actions and launches a
 * ForegroundWatcher, which sends the foreground and background actions back to that receiver.
 * onStartCommand does this setup, guarded by the static sReceiverRegistered flag. onDestroy stops
 * the watcher, unregisters the receiver and clears the flag, so a later start repeats the setup.
 * Both helpers read this instance's package-private fields, so those fields must be filled before
 * either helper is started.
 */
package com.pelvobex.android.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.Logger;
import com.pelvobex.android.sdk.util.ObjectUtils;

public class PelvoBexMenuService extends Service
{
	static final String TAG = PelvoBexMenuService.class.getSimpleName();
	private static boolean sServiceRunning = false;
	// sMenuShown Whether the menu has been shown
	private static boolean sMenuShown = false;

	// sReceiverRegistered Whether the receiver has been registered
	private static boolean sReceiverRegistered = false;
	// sInitialized Whether the SDK has been initialized
	private static boolean sInitialized = false;

	/**
	 * This stays empty until a start intent supplies APPAAME_PACKAGENAME, and it keeps its value
	 * across later starts that lack the extra.
	 */
	String packageName = "";

	MenuReceiver receiver;
	ForegroundWatcher watcher;
	int checkInterval;
	int startCount;

	/**
	 * The action strings stay empty until the first successful setup. MenuReceiver compares
	 * against them and ForegroundWatcher broadcasts them.
	 */
	String startMenuAction = "";
	String appForegroundAction = "";
	String appBackgroundAction = "";
	String orientationChangeAction = "";
	String showMenuAction = "";
	String hideMenuAction = "";
	String loginSuccessAction = "";
	String switchAccountAction = "";

	/** 检查登录状态 */
	static void checkLoginState()
	{
		PelvoBexData pelvoBexData=PelvoBexData.getInstance();
		if (!pelvoBexData.isLogined()){
		}
		
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null makes this a start-only service; clients that call bindService get no
		// binder.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		startCount = 0;
		checkInterval = 500;
		Logger.info(TAG, "onCreate..");
		
	}

	@Override
	public void onDestroy()
	{
		// stop only sets a flag, so the watcher may finish one more poll, and possibly one more
		// broadcast, after this point.
		if (watcher != null)
		{
			watcher.stop();
			watcher = null;
		}

		if (receiver != null)
		{
			unregisterReceiver(receiver);
			receiver = null;
		}

		// Resetting the static flag lets the next onStartCommand register a fresh receiver and
		// watcher.
		sMenuShown = false;
		sReceiverRegistered = false;

		super.onDestroy();
		Logger.info(TAG, "service onDestroy..");
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		Logger.info(TAG, "onStart..........");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logger.info(TAG, "onStartCommand..........");
		// A start without the extra keeps any packageName from an earlier start. A start whose
		// extra is null or empty stops the service before any setup.
		if (intent != null && intent.hasExtra("APPAAME_PACKAGENAME"))
		{
			packageName = intent.getStringExtra("APPAAME_PACKAGENAME");
			if(ObjectUtils.isEmpty(packageName)) {
				// The exception is created only for its message and is never thrown.
				String msgTitle = (new IllegalStateException("PelvoBex SDK Error: please init packageName!")).getMessage();
				Log.e(TAG, msgTitle);
				stopSelf();
				return super.onStartCommand(intent, flags, startId);
			}
		}

		// Registers the receiver and starts the watcher once the package name is known; a second
		// start of the running service finds them registered.
		if (!sReceiverRegistered && ObjectUtils.isNotEmpty(packageName))
		{
			// For example, the package com.example.game gives the action
			// com.example.game_APPAAME_ACTION_START_MENU.
			startMenuAction = packageName.concat("_APPAAME_ACTION_START_MENU");
			appForegroundAction = packageName.concat("_APPAAME_ACTION_APP_FOREGROUND");
			appBackgroundAction = packageName.concat("_APPAAME_ACTION_APP_BACKGROUND");
			orientationChangeAction = packageName.concat("_APPAAME_ACTION_ORIENTATION_CHANGE");
			showMenuAction = packageName.concat("_APPAAME_ACTION_SHOW_MENU");
			hideMenuAction = packageName.concat("_APPAAME_ACTION_HIDE_MENU");
			// the SDK's own login and bind broadcasts, with APPAAME_CODE 35 and 36
			loginSuccessAction = packageName.concat("_APPAAME_ACTION_LOGIN");
			switchAccountAction = packageName.concat("_APPAAME_ACTION_BIND");

			IntentFilter filter = new IntentFilter();
			for (String action : new String[] {startMenuAction, appForegroundAction, appBackgroundAction,
					orientationChangeAction, showMenuAction, hideMenuAction, loginSuccessAction, switchAccountAction})
			{
				filter.addAction(action);
			}
			receiver = new MenuReceiver();
			receiver.service = this;
			// On API 33 and above the receiver is registered as not exported, so broadcasts from
			// other apps do not reach it there.
			ActivityHelper.registerAppReceiver(this, receiver, filter);
			sReceiverRegistered = true;

			// Its own executor, since the watcher loops until onDestroy stops it.
			watcher = new ForegroundWatcher();
			watcher.service = this;
			watcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
