/*
 * Checks whether the last logged-in user's token is still valid. It rebinds the check action's
 * receiver to the caller's listener, loads the saved user info as the current login entity and
 * sends a GACT_HK_401_URL request handled by CheckTokenResultListener. With no saved user it
 * broadcasts an empty error and completes the "check_token" queue entry without sending any
 * request.
 */
package com.pelvobex.android.sdk;

import android.app.Activity;

import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.entity.LoginUserInfo;
import com.pelvobex.android.sdk.http.HttpGetTask;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.util.ActionQueue;
import com.pelvobex.android.sdk.util.ActionTask;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.ObjectUtils;
import com.pelvobex.android.sdk.util.RequestParams;

final class CheckTokenAction implements ActionTask {
    final PelvoBex pelvoBex;
    final OnProcessListener listener;
    final Activity activity;

    CheckTokenAction(PelvoBex pelvoBex, OnProcessListener listener, Activity activity) {
        this.pelvoBex = pelvoBex;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void execute() {

        final String action = PelvoBex.getPackageName().concat("_APPAAME_ACTION_CHECK");

        // The existing receiver is dropped first because registerActionReceiver ignores an action
        // that is already mapped, which would leave the earlier listener attached.
        if (ObjectUtils.isNotEmpty(PelvoBex.receivers)) {
            if (PelvoBex.receivers.containsKey(action)) {
                ActivityHelper.getContext().unregisterReceiver(PelvoBex.receivers.get(action));
                PelvoBex.receivers.remove(action);
            }
        }

        PelvoBex.registerActionReceiver(action, listener);

        LoginUserInfo info = PelvoBexData.getInstance().getLastLoginedUserInfo();
        if (ObjectUtils.isNotEmpty(info)) {
            // The saved info becomes the current login entity before the HttpGetTask and its
            // parameters are created.
            PelvoBexData.getInstance().setLoginJSONResultEntity(info);
            new HttpGetTask(ServerUrls.GACT_HK_401_URL, RequestParams.buildParams(), new CheckTokenResultListener(this, action));
        } else {
            PelvoBex.broadcastError(activity, action, "");
            ActionQueue.getInstance().complete("check_token");
        }
    }
}
