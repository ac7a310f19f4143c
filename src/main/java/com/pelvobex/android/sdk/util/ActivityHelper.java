/*
 * Static helpers built around one shared Context stored by init. They cover resource and string
 * lookup, a single reused progress dialog and Toast, code broadcasts with the APPAAME_CODE extra,
 * receiver registration by API level, and app-version and Wi-Fi MAC lookup. init must run before
 * anything that calls getContext. When the context is missing, getContext only logs and returns
 * null, and callers such as getString then throw NullPointerException. The dialog and the Toast
 * live in static fields, so all callers share one of each.
 */
package com.pelvobex.android.sdk.util;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.pelvobex.android.sdk.extra.PelvoBexCode;

/**
 * 辅助通用类<br>
 *
 */
public class ActivityHelper
{
	private static final String TAG = ActivityHelper.class.getSimpleName();

	/** 唯一ID */
	private static int uniqueId = ObjectUtils.currentTimeSeed();

	/** 表示未设置的值 */
	private static float unset = -1.0f;

	/** 颜色int缓冲区 */
	private static int[] intBuffer = null;

	/** 画笔 */
	private static Paint paint = null;

	/** Toast消息 */
	private static Toast toast;

	/** 上下文 */
	private static Context appContext;

	/** 进度条 */
	private static ProgressDialog progressDialog;

	public static int getStringResourceId(String key)
	{
		// getIdentifier returns 0 when the app's package has no string resource with that name.
		return getContext().getResources().getIdentifier(key, "string", getContext().getPackageName());
	}

	/**
	 * 获取当前程序包的上下文<br>
	 * 
	 * @return appContext
	 */
	public static Context getContext()
	{
		if (appContext == null)
		{
			Logger.debug(TAG, "MUST BE CALL 'ActivityHelper.init(Context)' IN YOUR ACTIVITY BEFORE USE 'ActivityHelper.getGlobalApplicationContext()'");
		}

		return appContext;
	}

	public static String getString(int id)
	{
		return getContext().getString(id);
	}

	/***
	 * 初始化ActivityHelper <br>
	 *
	 * 建议将此代码方法放在游戏的第一个Activity的onCreate()方法中
	 * 
	 * @param context 此处使用的是游戏的第一个Activity
	 */
	public static void init(Context context)
	{
		// The context is stored as given, even when null. Passing an Activity keeps that Activity
		// referenced from a static field.
		appContext = context;
		if (context == null)
		{
			Log.d(TAG, "sApplicationContext======为空");
		}
		else
		{
			Log.d(TAG, appContext.toString() + "======不为空");
		}
	}

	/**
	 * 显示一个进度等待条<br>
	 *
	 * @param content 文字
	 * @param cxt 上下文
	 */
	public static void showProgressDialog(Context cxt, int content)
	{
		// The dialog is always cancelable and has an empty title.
		showProgressDialog(cxt, "", cxt.getString(content), true);
	}

	/**
	 * 显示进度条，出错时重建后再试一次
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param isCancelable
	 */
	public static void showProgressDialog(Context context, String title, String message, boolean isCancelable)
	{
		// times allows exactly one retry. On the first exception the cached dialog is dropped and
		// the loop builds a new one; a second failure falls through to return. A null context
		// returns at once without showing anything.
		int times = 1;
		while (ObjectUtils.isNotNull(context))
		{
			try
			{
				// getProgressDialog creates the dialog already showing on first use, so it is
				// dismissed first, then reconfigured and shown again.
				getProgressDialog(context).dismiss();
				getProgressDialog(context).setTitle(title);
				getProgressDialog(context).setMessage(message);
				getProgressDialog(context).setIndeterminate(false);
				getProgressDialog(context).setCancelable(isCancelable);
				getProgressDialog(context).show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				dismissProgressDialog();
				progressDialog = null;
				if (times != 0)
				{
					times = 0;
					continue;
				}
			}

			return;
		}
	}

	/**
	 * 显示提示文字
	 * 
	 * @param text
	 */
	public static void showToast(CharSequence text)
	{
		try
		{
			// The Toast is created once, on the stored context, and reused for every later text.
			// Any exception, such as one caused by a null context, is printed and nothing is
			// shown.
			if (toast == null)
			{
				toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
			}

			if (ObjectUtils.isNotNull(toast))
			{
				toast.setText(text);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 发送code码广播 */
	public static void sendCodeBroadcast(String action, int code, Context ctx)
	{
		Intent intent = new Intent();
		intent.setAction(action);
		// Receivers read this extra with getIntExtra; MenuReceiver uses 0 as the default.
		intent.putExtra("APPAAME_CODE", code);
		ctx.sendBroadcast(intent);
	}

	/** Registers the receiver not exported where the platform allows it, so only this app's broadcasts reach it. */
	public static void registerAppReceiver(Context ctx, BroadcastReceiver receiver, IntentFilter filter)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Below API 33 the two-argument form is used, which takes no export flag.
			ctx.registerReceiver(receiver, filter);
		}
	}

	/** 发送带Bundle参数的错误码广播 */
	public final static void sendBroadcastWithBundle(String action, Context ctx, Bundle b)
	{
		Intent intent = new Intent();
		intent.setAction(action);
		// ERROR is put before putExtras, so a bundle that holds its own APPAAME_CODE replaces it.
		intent.putExtra("APPAAME_CODE", PelvoBexCode.ERROR);
		intent.putExtras(b);
		ctx.sendBroadcast(intent);
	}

	/**
	 * 返回ProgressDialog
	 * 
	 * @param context
	 * @return progressDialog
	 */
	private static ProgressDialog getProgressDialog(Context context)
	{
		if (progressDialog == null)
		{
			// ProgressDialog.show creates and displays the dialog in one call: empty title and
			// message, not indeterminate, cancelable.
			progressDialog = ProgressDialog.show(context, "", "", false, true);
		}

		return progressDialog;
	}

	/**
	 * 取消进度等待条<br>
	 *
	 */
	public static void dismissProgressDialog()
	{
		try
		{
			if (ObjectUtils.isNotNull(progressDialog))
			{
				progressDialog.dismiss();
				// Clearing the field makes the next show create a new dialog.
				progressDialog = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 返回App版本号 */
	public static String getAppVersionName()
	{
		// The result stays an empty string if the lookup throws, for example when getContext
		// returns null.
		String versionName = "";
		try
		{
			versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * 获取无线网卡硬件地址
	 * 
	 * @return MAC address
	 */
	public static String getMacAddress()
	{
		// The Wi-Fi state permission is checked only from API 23 on; earlier versions query
		// directly. Without the permission, or on any exception, the result is an empty string.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED)
		{
			try
			{
				WifiManager wifi = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				return info.getMacAddress();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return "";
	}

	public static boolean isTestMode()
	{
		return false;
	}

}
