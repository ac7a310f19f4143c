/*
 * Starts a guest login. It rebinds the login action's receiver to the caller's listener and clears
 * the current and last saved login info. It then installs the stored user info for key "0" as the
 * login entity and sends a GACT_HK_112_URL request answered by GuestLoginResultListener.
 */
package com.pelvobex.android.sdk;

import android.app.Activity;

import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.http.HttpGetTask;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.util.ActionTask;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.ObjectUtils;
import com.pelvobex.android.sdk.util.RequestParams;

final class GuestLoginAction implements ActionTask {
    final PelvoBex pelvoBex;
    final OnProcessListener listener;
    final Activity activity;

    GuestLoginAction(PelvoBex pelvoBex, OnProcessListener listener, Activity activity) {
        this.pelvoBex = pelvoBex;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        // FacebookLoginAction registers this same action string, so a guest login replaces any
        // Facebook login listener on it.
        String action = PelvoBex.getPackageName().concat("_APPAAME_ACTION_LOGIN");

        if (ObjectUtils.isNotEmpty(PelvoBex.receivers)) {
            if (PelvoBex.receivers.containsKey(action)) {
                ActivityHelper.getContext().unregisterReceiver(PelvoBex.receivers.get(action));
                PelvoBex.receivers.remove(action);
            }
        }

        PelvoBex.registerActionReceiver(action, listener);
        PelvoBexData.getInstance().clearLoginInfo();
        PelvoBexData.getInstance().clearLastLoginUserInfo();
        // Unlike the Facebook path, no fallback object is created here; whatever getUserInfo("0")
        // returns is installed unchanged.
        PelvoBexData.getInstance().setLoginJSONResultEntity(PelvoBexData.getInstance().getUserInfo("0"));
        new HttpGetTask(ServerUrls.GACT_HK_112_URL, RequestParams.buildParams(), new GuestLoginResultListener(this, action));
    }
}
