/*
 * Facebook sign-in stand-in: passes the login screen's activity result to the registered callback.
 * RESULT_OK with a user id (LoginManager.EXTRA_USER_ID) makes that user's token current and
 * succeeds; RESULT_CANCELED cancels; any other answer is an error.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

public final class CallbackManager {
    private FacebookCallback<AccessToken> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<AccessToken> callback) {
        loginCallback = callback;
    }

    /** Returns whether the result was the login screen's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra(LoginManager.EXTRA_USER_ID);
        if (resultCode == Activity.RESULT_OK && userId != null && !userId.isEmpty()) {
            AccessToken token = new AccessToken(userId);
            AccessToken.setCurrentAccessToken(token);
            loginCallback.onSuccess(token);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            loginCallback.onError(new FacebookException("login failed: no user id"));
        }
        return true;
    }
}
