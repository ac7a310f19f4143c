/*
 * Turns a successful Facebook login into a server login. It takes the stored user info for key
 * "5", or a new LoginUserInfo when that is null, and sets its Facebook id to the current Facebook
 * user. It installs that object as the login entity and sends a GACT_HK_210_URL request answered
 * by FacebookLoginResultListener. A failed Facebook login completes "facebook_login" and
 * broadcasts the failure text.
 */
package com.pelvobex.android.sdk;

import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.entity.LoginUserInfo;
import com.pelvobex.android.sdk.http.HttpGetTask;
import com.pelvobex.android.sdk.util.ActionQueue;
import com.pelvobex.android.sdk.util.RequestParams;

final class FacebookLoginTokenListener implements LoginCallback {
    final FacebookLoginAction parent;
    final String action;

    FacebookLoginTokenListener(FacebookLoginAction parent, String action) {
        this.parent = parent;
        this.action = action;
    }

    @Override
    public final void onSuccess() {
        LoginUserInfo userInfo = PelvoBexData.getInstance().getUserInfo("5");
        if (userInfo == null)
            userInfo = new LoginUserInfo();

        userInfo.setFacebookId(parent.pelvoBex.getFaceBookApiObject().getCurrentUserId());

        PelvoBexData.getInstance().setLoginJSONResultEntity(userInfo);
        new HttpGetTask(ServerUrls.GACT_HK_210_URL, RequestParams.buildParams(), new FacebookLoginResultListener(this));
    }

    @Override
    public final void onFailure(String msg) {
        ActionQueue.getInstance().complete("facebook_login");
        PelvoBex.broadcastError(parent.activity, action, msg);
    }

}
