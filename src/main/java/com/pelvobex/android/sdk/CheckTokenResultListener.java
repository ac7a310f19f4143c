/*
 * Handles the token check reply. A failed request clears both the current and the last saved login
 * info before the error broadcast. A successful reply is passed to the PelvoBex handler as message
 * 128 with the action and raw JSON. Either way "check_token" is completed.
 */
package com.pelvobex.android.sdk;

import android.os.Bundle;
import android.os.Message;

import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.http.JsonResultCallback;
import com.pelvobex.android.sdk.util.ActionQueue;
import com.pelvobex.android.sdk.util.Logger;

import org.json.JSONObject;

final class CheckTokenResultListener implements JsonResultCallback {
    final CheckTokenAction parent;
    final String action;

    CheckTokenResultListener(CheckTokenAction parent, String action) {
        this.parent = parent;
        this.action = action;
    }

    @Override
    public final void onError() {
        PelvoBexData.getInstance().clearLoginInfo();
        PelvoBexData.getInstance().clearLastLoginUserInfo();
        PelvoBex.broadcastError(parent.activity, action, "");

        ActionQueue.getInstance().complete("check_token");
    }

    @Override
    public final void onSuccess(JSONObject result) {
        Logger.info("检查token时效", result.toString());
        Message msg = parent.pelvoBex.handler.obtainMessage();
        msg.what = 128;
        msg.obj = parent.activity;
        Bundle data = new Bundle();
        data.putString("param1", action);
        data.putString("param2", result.toString());
        msg.setData(data);
        parent.pelvoBex.handler.sendMessage(msg);

        ActionQueue.getInstance().complete("check_token");
    }
}
