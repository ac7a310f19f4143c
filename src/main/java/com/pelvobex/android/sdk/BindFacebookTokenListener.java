/*
 * Receives the Facebook login result for a bind. On success it sends the bind request to
 * GACT_HK_211_URL with a BindFacebookResultListener; on failure it completes "bindFacebook" and
 * broadcasts the Facebook error text on the bind action.
 */
package com.pelvobex.android.sdk;

import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.http.HttpGetTask;
import com.pelvobex.android.sdk.util.ActionQueue;
import com.pelvobex.android.sdk.util.RequestParams;

final class BindFacebookTokenListener implements LoginCallback {
    final BindFacebookAction parent;
    final String action;

    BindFacebookTokenListener(BindFacebookAction parent, String action) {
        this.parent = parent;
        this.action = action;
    }

    @Override
    public final void onSuccess() {
        // The Facebook id is stored only while RequestParams.buildParams() is evaluated for the
        // request, then reset to empty on the next line.
        PelvoBexData.getInstance().setFBid(parent.pelvoBex.getFaceBookApiObject().getCurrentUserId());
        new HttpGetTask(ServerUrls.GACT_HK_211_URL, RequestParams.buildParams(), new BindFacebookResultListener(this));
        PelvoBexData.getInstance().setFBid("");
    }

    @Override
    public final void onFailure(String msg) {
        ActionQueue.getInstance().complete("bindFacebook");
        PelvoBex.broadcastError(parent.activity, action, msg);
    }

}
