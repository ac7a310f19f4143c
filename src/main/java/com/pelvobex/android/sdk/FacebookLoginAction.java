/*
 * Starts a Facebook login. It rebinds the login action's receiver to the caller's listener and
 * clears both the current and the last saved login info. It then opens the Facebook login flow
 * with a FacebookLoginTokenListener that carries the action name.
 */
package com.pelvobex.android.sdk;

import android.app.Activity;

import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.util.ActionTask;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.ObjectUtils;

final class FacebookLoginAction implements ActionTask {
    final PelvoBex pelvoBex;
    final OnProcessListener listener;
    final Activity activity;

    FacebookLoginAction(PelvoBex pelvoBex, OnProcessListener listener, Activity activity) {
        this.pelvoBex = pelvoBex;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        // GuestLoginAction uses the same action string, so whichever login ran last owns the
        // single receiver for it.
        String action = PelvoBex.getPackageName().concat("_APPAAME_ACTION_LOGIN");

        // Unregistering first is needed because registerActionReceiver leaves an existing entry
        // untouched.
        if (ObjectUtils.isNotEmpty(PelvoBex.receivers)) {
            if (PelvoBex.receivers.containsKey(action)) {
                ActivityHelper.getContext().unregisterReceiver(PelvoBex.receivers.get(action));
                PelvoBex.receivers.remove(action);
            }
        }

        PelvoBex.registerActionReceiver(action, listener);
        PelvoBexData.getInstance().clearLoginInfo();
        PelvoBexData.getInstance().clearLastLoginUserInfo();

        pelvoBex.getFaceBookApiObject().login(activity, new FacebookLoginTokenListener(this, action));
    }
}
