/*
 * Polls every 200 ms on a background thread, checking whether the top activity of the first
 * running task belongs to the service's package. It broadcasts the service's foreground or
 * background action only when that answer changes. PelvoBexMenuService creates it, sets service,
 * starts it on the thread pool and calls stop in onDestroy. The loop then ends at its next check,
 * after the current sleep.
 */
package com.pelvobex.android.sdk.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

final class ForegroundWatcher extends AsyncTask
{
	private volatile boolean stopped;
	/**
	 * This starts as false, so a first poll that finds the app on top sends the foreground
	 * broadcast, while a first poll in the background sends nothing.
	 */
	private boolean wasForeground;
	PelvoBexMenuService service;

	// The method runs in a background thread and prevents blocking the UI.
	private Boolean monitorForeground()
	{

		while (!stopped)
		{
			ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
			// Index 0 is taken as the current top task.
			ComponentName taskName = taskInfo.get(0).topActivity;
			boolean isForeground = service.packageName.equals(taskName.getPackageName());
			if (wasForeground != isForeground)
			{
				if (isForeground)
				{
					service.sendBroadcast(new Intent(service.appForegroundAction));
				}
				else
				{
					service.sendBroadcast(new Intent(service.appBackgroundAction));
				}

				wasForeground = isForeground;
			}

			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		return true;
	}

	@Override
	protected final Object doInBackground(Object[] objects)
	{
		return monitorForeground();
	}

	/**
	 * The flag is volatile, so the loop on the background thread sees the change.
	 */
	public final void stop()
	{
		stopped = true;
	}
}
