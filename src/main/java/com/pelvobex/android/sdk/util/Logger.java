package com.pelvobex.android.sdk.util;

import android.util.Log;

import com.pelvobex.android.sdk.entity.PelvoBexData;

/** 辅助工具类<br>
 * 日志模块 <br>
 *  */
public final class Logger
{

	/**
	 * Log.d<br>
	 * 
	 * @param tag 输出标记
	 * @param msg 提示信息
	 */
	public static void debug(String tag, String msg)
	{
		// Every log level is gated by the same isShowLog switch.
		if (PelvoBexData.getInstance().isShowLog())
		{
			Log.d(tag, msg);
		}
	}

	/**
	 * Log.i<br>
	 * 
	 * @param tag 输出标记
	 * @param msg 提示信息
	 */
	public static void info(String tag, String msg)
	{
		if (PelvoBexData.getInstance().isShowLog())
		{
			Log.i(tag, msg);
		}
	}

	/**
	 * Log.e<br>
	 * 
	 * @param tag 输出标记
	 * @param msg 提示信息
	 */
	public static void error(String tag, String msg)
	{
		if (PelvoBexData.getInstance().isShowLog())
		{
			Log.e(tag, msg);
		}
	}

}
