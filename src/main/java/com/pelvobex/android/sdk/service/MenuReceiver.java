/*
 * Receives the package-prefixed actions that PelvoBexMenuService registers and reacts according to
 * the action. The start, orientation, show and hide actions only log. The foreground action may
 * call checkLoginState. The background action, and the login and switch-account actions, set the
 * welcome-toast flag on PelvoBexData. The service field must be set before registration, because
 * every branch compares against its action strings.
 */
package com.pelvobex.android.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.util.Logger;
import com.pelvobex.android.sdk.util.processutil.AndroidAppProcess;
import com.pelvobex.android.sdk.util.processutil.ProcessManager;

final class MenuReceiver extends BroadcastReceiver
{
	PelvoBexMenuService service;

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (service.startMenuAction.equals(action))
		{
			Logger.info(PelvoBexMenuService.TAG, "开始菜单服务...");
		}
		else if (service.appForegroundAction.equals(action))
		{
			// Above 5.1 (API 22) the foreground broadcast is not trusted on its own. The running
			// processes from ProcessManager are scanned for this package marked foreground before
			// the login state is checked. On 5.1 and below the broadcast is trusted directly.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
			{
				// 安卓5.1.1后的版本
				// 查看应用是否在前台运行 (带界面)
				boolean isForeGround = false;
				String packageName = service.packageName;
				for (AndroidAppProcess appProcess : ProcessManager.getRunningAppProcesses(context))
				{
					// Requires both the same package name and the foreground flag before it counts
					// as foreground.
					if (appProcess.getPackageName().equals(packageName) && appProcess.foreground)
					{
						isForeGround = true;
						Logger.info(PelvoBexMenuService.TAG, "应用在前台运行:" + packageName);
						break;
					}
				}
				if (isForeGround)
				{
					Logger.info(PelvoBexMenuService.TAG, "应用运行中...");
					PelvoBexMenuService.checkLoginState();
				}else {
					Logger.info(PelvoBexMenuService.TAG, "应用在后台运行:" + packageName);
				}
			}
			else
			{
				Logger.info(PelvoBexMenuService.TAG, "应用运行中...");
				PelvoBexMenuService.checkLoginState();
			}
		}
		else if (service.appBackgroundAction.equals(action))
		{
			Logger.info(PelvoBexMenuService.TAG, "应用暂停中..." + action);
			// This is the same flag the login branch sets; this receiver only ever sets it to
			// true.
			PelvoBexData.getInstance().setCanShowWelcomeToast(true);
		}
		else if (service.orientationChangeAction.equals(action))
		{
			Logger.info(PelvoBexMenuService.TAG, "屏幕方向改变..." + action);
		}
		else if (service.showMenuAction.equals(action))
		{
			Logger.info(PelvoBexMenuService.TAG, "显示开始菜单..." + action);
		}
		else if (service.hideMenuAction.equals(action))
		{
			Logger.info(PelvoBexMenuService.TAG, "隐藏开始菜单...");
		}
		else if (service.loginSuccessAction.equals(action) || service.switchAccountAction.equals(action))
		{
			// APPAAME_CODE is read with a default of 0, so an intent without the extra matches
			// neither 35 nor 36 and is ignored. Either action is accepted with either code; for
			// example, a bind-action intent carrying 35 still sets the flag.
			if(PelvoBexCode.LOGINSUCCESS == intent.getIntExtra("APPAAME_CODE", 0) ||
					PelvoBexCode.SWITCHACCOUNT == intent.getIntExtra("APPAAME_CODE", 0)){
				Logger.info(PelvoBexMenuService.TAG, "服务中。。登录/切换账号成功...");
				/**
				 * 登录成功或者切换账号都以广播形式回调
				 */
				PelvoBexData.getInstance().setCanShowWelcomeToast(true);
			}
			
		}
	}
}
