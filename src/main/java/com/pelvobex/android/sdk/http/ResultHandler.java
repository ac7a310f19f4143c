/*
 * Turns the -8888 message posted by notifyError into callback.onError on the handler's thread, and
 * ignores every other code.
 */
package com.pelvobex.android.sdk.http;

import android.os.Handler;
import android.os.Message;

/**
 * 为线程使用的异步HTTP结果的handler
 *
 */
final class ResultHandler extends Handler {

	final AbstractHttpTask owner;

	ResultHandler(AbstractHttpTask owner){
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (-8888 == msg.what) {
			this.owner.callback.onError();
		}
	}
}
