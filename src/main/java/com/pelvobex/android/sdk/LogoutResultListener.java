/*
 * Completes the "loginOut" queue entry when the logout request finishes, logging the reply on
 * success. The result has no other effect, because LogoutAction has already cleared the local
 * login state.
 */
package com.pelvobex.android.sdk;

import com.pelvobex.android.sdk.http.JsonResultCallback;
import com.pelvobex.android.sdk.util.ActionQueue;
import com.pelvobex.android.sdk.util.Logger;

import org.json.JSONObject;

final class LogoutResultListener implements JsonResultCallback {
	final LogoutAction parent;

	LogoutResultListener(LogoutAction parent) {
		this.parent = parent;
	}

	@Override
	public final void onError() {
		ActionQueue.getInstance().complete("loginOut");
	}

	@Override
	public final void onSuccess(JSONObject result) {
		Logger.info(PelvoBex.TAG, "注销结果：" + result);
		ActionQueue.getInstance().complete("loginOut");
	}
}
