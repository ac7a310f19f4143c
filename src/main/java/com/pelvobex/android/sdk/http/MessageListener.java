/*
 * Receives the Messages that ProgressHandler does not handle itself, on that handler's thread.
 */
package com.pelvobex.android.sdk.http;

import android.os.Message;

public interface MessageListener {
	void onMessage(Message msg);
}
