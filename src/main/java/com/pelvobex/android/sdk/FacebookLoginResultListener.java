/*
 * Handles the server reply to a Facebook login. An error clears the current and last saved login
 * info and broadcasts an empty error message on the login action. A success forwards the action
 * and raw JSON to the PelvoBex handler as message 126. Both outcomes complete "facebook_login",
 * the key the login was submitted under.
 */
package com.pelvobex.android.sdk;

import android.os.Bundle;
import android.os.Message;

import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.http.JsonResultCallback;
import com.pelvobex.android.sdk.util.ActionQueue;
import com.pelvobex.android.sdk.util.Logger;

import org.json.JSONObject;

final class FacebookLoginResultListener implements JsonResultCallback {
	final FacebookLoginTokenListener parent;

	FacebookLoginResultListener(FacebookLoginTokenListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onError() {
		PelvoBexData.getInstance().clearLoginInfo();
		PelvoBexData.getInstance().clearLastLoginUserInfo();
		PelvoBex.broadcastError(parent.parent.activity, parent.action, "");
		ActionQueue.getInstance().complete("facebook_login");
	}

	@Override
	public final void onSuccess(JSONObject result) {
		Logger.info("facebook登录", result.toString());

		Message msg = parent.parent.pelvoBex.handler.obtainMessage();
		msg.what = 126;
		msg.obj = parent.parent.activity;
		Bundle data = new Bundle();
		data.putString("param1", parent.action);
		data.putString("param2", result.toString());
		msg.setData(data);
		parent.parent.pelvoBex.handler.sendMessage(msg);

		ActionQueue.getInstance().complete("facebook_login");
	}
}
