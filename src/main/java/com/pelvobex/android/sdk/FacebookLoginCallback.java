/*
 * Adapts Facebook login results to the owner's LoginCallback, which is read when each event fires
 * and so is the one set by the latest login call. Cancel and error become onFailure with a
 * message, and success becomes onSuccess without the result object.
 */
package com.pelvobex.android.sdk;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

final class FacebookLoginCallback implements FacebookCallback {

	final FacebookLoginManager owner;

	FacebookLoginCallback(FacebookLoginManager owner){
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		owner.callback.onFailure("login cancel");
	}

	@Override
	public final void onError(FacebookException e) {
		owner.callback.onFailure(e.toString());
	}

	@Override
	public final void onSuccess(Object object) {
		owner.callback.onSuccess();
	}
}
