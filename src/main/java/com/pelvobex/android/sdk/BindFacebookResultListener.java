/*
 * Handles the server reply to the bind request. On error it broadcasts an empty error message on
 * the bind action; on success it hands the action name and raw JSON text to the PelvoBex handler
 * as message 127. Both paths complete the "bindFacebook" queue entry.
 */
package com.pelvobex.android.sdk;

import com.pelvobex.android.sdk.http.JsonResultCallback;
import com.pelvobex.android.sdk.util.ActionQueue;
import com.pelvobex.android.sdk.util.Logger;

import org.json.JSONObject;

final class BindFacebookResultListener implements JsonResultCallback {
	final BindFacebookTokenListener parent;

	BindFacebookResultListener(BindFacebookTokenListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onError() {
		PelvoBex.broadcastError(parent.parent.activity, parent.action, "");
		ActionQueue.getInstance().complete("bindFacebook");
	}

	@Override
	public final void onSuccess(JSONObject result) {
		Logger.info("facebook绑定", result.toString());
		// obtainMessage takes a Message from the pool that is already targeted at this same
		// handler.
		android.os.Message msg = parent.parent.pelvoBex.handler.obtainMessage();
		msg.what = 127;
		msg.obj = parent.parent.activity;
		android.os.Bundle data = new android.os.Bundle();
		data.putString("param1", parent.action);
		data.putString("param2", result.toString());
		msg.setData(data);
		parent.parent.pelvoBex.handler.sendMessage(msg);
		
		ActionQueue.getInstance().complete("bindFacebook");
	}
}
