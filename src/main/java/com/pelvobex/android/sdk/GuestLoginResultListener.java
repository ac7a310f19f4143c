/*
 * Handles the guest login reply. On error it clears the current and last saved login info,
 * broadcasts an empty error message on the login action and completes "guest_login". On success it
 * posts message 125 to the PelvoBex handler, with the action in param1 and the raw JSON text in
 * param2, then completes "guest_login".
 */
package com.pelvobex.android.sdk;

import android.os.Bundle;
import android.os.Message;

import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.http.JsonResultCallback;
import com.pelvobex.android.sdk.util.ActionQueue;
import com.pelvobex.android.sdk.util.Logger;

import org.json.JSONObject;

final class GuestLoginResultListener implements JsonResultCallback {
	final GuestLoginAction parent;
	final String action;

	GuestLoginResultListener(GuestLoginAction parent, String action) {
		this.parent = parent;
		this.action = action;
	}

	@Override
	public final void onError() {
		PelvoBexData.getInstance().clearLoginInfo();
		PelvoBexData.getInstance().clearLastLoginUserInfo();
		PelvoBex.broadcastError(parent.activity, action, "");
		ActionQueue.getInstance().complete("guest_login");
	}

	@Override
	public final void onSuccess(JSONObject result) {
		Logger.info("游客帐号登录", result.toString());
		Message msg = parent.pelvoBex.handler.obtainMessage();
		msg.what = 125;
		msg.obj = parent.activity;
		Bundle data = new Bundle();
		data.putString("param1", action);
		data.putString("param2", result.toString());
		msg.setData(data);
		parent.pelvoBex.handler.sendMessage(msg);

		ActionQueue.getInstance().complete("guest_login");
	}
}
