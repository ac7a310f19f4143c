/*
 * Wraps the Facebook login SDK behind one lazily created instance. init starts the SDK with the
 * context and app id from PelvoBexInfo and registers a FacebookLoginCallback on the shared
 * CallbackManager; until then, login results have no route to a callback. login stores the
 * LoginCallback. If an access token already exists it reports success at once; otherwise it starts
 * the Facebook login flow. That flow's result arrives only after the host activity forwards its
 * onActivityResult here.
 */
package com.pelvobex.android.sdk;

import android.app.Activity;
import android.content.Intent;

import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FacebookLoginManager {

	private static FacebookLoginManager instance = null;
	private LoginManager loginManager ;
	private CallbackManager callbackManager = null;
	private List<String> permissions = Collections.emptyList();
	/**
	 * Package-private so FacebookLoginCallback can read it; every login call replaces it.
	 */
	LoginCallback callback = null;

	private FacebookLoginManager(){			
		
	}
	public static FacebookLoginManager getInstance() {
		if (instance == null) {
			instance = new FacebookLoginManager();
		}
		return instance;
	}
	
	public static String getCurrentUserId(){
        String userId = "";
        // With no current access token this returns an empty string instead of asking the token
        // for an id.
        if(AccessToken.getCurrentAccessToken()==null){
            return userId;
        }
        userId = AccessToken.getCurrentAccessToken().getUserId();
        return userId;
    }

	private LoginManager getLoginManager(){
		if(loginManager==null){
			loginManager = LoginManager.getInstance();
		}
		return loginManager;
	}
	
	private CallbackManager getCallbackManager(){
        if(callbackManager==null){
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }	

	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Goes to the same CallbackManager that init registered, which is how the login result
		// reaches FacebookLoginCallback.
		getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

	public final void login(Activity activity, LoginCallback callback) {
		this.callback = callback;
		// An existing token skips the Facebook login screen, and the callback fires before login
		// returns.
		if (AccessToken.getCurrentAccessToken() != null) {
			callback.onSuccess();
		} else {
			getLoginManager().logInWithReadPermissions(activity, permissions);
		}
	}

	public final void init(PelvoBexInfo pelvoBexInfo) {
		FacebookSdk.sdkInitialize(pelvoBexInfo.getCtx());
		FacebookSdk.setApplicationId(pelvoBexInfo.getFacebookId());
		getLoginManager().registerCallback(getCallbackManager(), new FacebookLoginCallback(this));
		// Login then requests an empty read-permission list.
		permissions = Arrays.asList(new String[0]);
	}

	public final void logout() {
		getLoginManager().logOut();
	}

}
