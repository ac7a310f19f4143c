/*
 * Starts a Facebook bind for the logged-in account. It points the bind action's broadcast receiver
 * at the caller's listener. It then either runs a fresh Facebook login whose callback is
 * BindFacebookTokenListener or, when the stored type is not 0, broadcasts HAS_BINDED at once and
 * frees the "bindFacebook" queue slot.
 */
package com.pelvobex.android.sdk;

import android.app.Activity;

import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.util.ActionQueue;
import com.pelvobex.android.sdk.util.ActionTask;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.ObjectUtils;

final class BindFacebookAction implements ActionTask {
    final PelvoBex pelvoBex;
    final OnProcessListener listener;
    final Activity activity;

    BindFacebookAction(PelvoBex pelvoBex, OnProcessListener listener, Activity activity) {
        this.pelvoBex = pelvoBex;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        String action = PelvoBex.getPackageName().concat("_APPAAME_ACTION_BIND");

        // registerActionReceiver skips an action that is already in the map, so the old receiver
        // is unregistered and removed first; otherwise a previous caller's listener would keep
        // getting this action's broadcasts.
        if (ObjectUtils.isNotEmpty(PelvoBex.receivers)) {
            if (PelvoBex.receivers.containsKey(action)) {
                ActivityHelper.getContext().unregisterReceiver(PelvoBex.receivers.get(action));
                PelvoBex.receivers.remove(action);
            }
        }

        PelvoBex.registerActionReceiver(action, listener);

        if (PelvoBexData.getInstance().getType() == 0) {
            pelvoBex.getFaceBookApiObject().logout();
            pelvoBex.getFaceBookApiObject().login(activity, new BindFacebookTokenListener(this, action));
        } else {
            ActivityHelper.sendCodeBroadcast(action, PelvoBexCode.HAS_BINDED, activity);
            ActionQueue.getInstance().complete("bindFacebook");
        }
    }
}
