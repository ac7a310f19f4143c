/*
 * Receives the outcome of FacebookLoginManager.login; a failure carries a text message.
 */
package com.pelvobex.android.sdk;

public interface LoginCallback {
	public void onSuccess();

	public void onFailure(String msg);
}
