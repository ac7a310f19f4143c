/*
 * Connects the AccountSDK layer to the PelvoBex SDK. onCreate starts the SDK, and once init
 * completes, checkLastToken tries to restore the last session. A successful restore or login
 * copies the SDK user id and token into the account and session ids. refreshUserInfo then records
 * the login type and bind flag and marks the user as logged in before notifLoginFinished fires.
 * login, bindingAccount and logout start SDK flows, and onActivityResult must be forwarded so
 * those flows can finish.
 */
package com.lib.sdk.pelvobex_tw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvotia.lib.AccountSDK;

/**
 * Account bridge over the PelvoBex SDK: init, token restore on start, guest or Facebook login,
 * Facebook binding and logout, with results passed on through the AccountSDK notify calls.
 */
public class PelvoBexAccount extends AccountSDK {

    /**
     * Values stored under the LoginType key; login compares against them to choose the SDK login
     * flow.
     */
    public static final String FacebookLogin = "facebook";
    public static final String VisitorLogin = "visitor";

    public static final String LoginType = "loginType";

    /**
     * Key whose stored value is "1" when the SDK user is bound and "0" otherwise.
     */
    public static final String IsBind = "isBind";

    /**
     * Read only in onCreate, so it must be set before onCreate runs to reach the SDK.
     */
    protected String mFacebookId;
    /**
     * Set by refreshUserInfo and cleared by logout; while true, login does nothing.
     */
    protected boolean mHasLogin;

    /**
     * Shared by guest and Facebook login. If the SDK reports success but has no user info, no
     * login notification is sent.
     */
    protected OnProcessListener mLoginCallback = new OnProcessListener() {
        @Override
        public void finishProcess(int messageId, Bundle data) {
            // Only message 35 counts as login success here; a failed or cancelled login (code 3)
            // is passed on with the SDK's error message.
            if (PelvoBexCode.LOGINSUCCESS == messageId) {
                PelvoBexUserInfo info = PelvoBex.getInstance().getUserInfo();
                if (info != null) {
                    String userId = info.getUserId();
                    String sessionId = info.getUserToken();
                    setAccountId(userId);
                    setSessionId(sessionId);
                    refreshUserInfo();
                    notifLoginFinished(null);
                }
            } else if (PelvoBexCode.ERROR == messageId) {
                // The SDK's error text is passed on as a non-null result, which marks the login as
                // failed.
                notifLoginFinished(data.getString(PelvoBex.ERROR_MESSAGE));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedIns, Activity self) {
        PelvoBexInfo info = new PelvoBexInfo(self);
        // mAppId must be a decimal integer string, or parseInt throws NumberFormatException before
        // init starts.
        info.setAppId(Integer.parseInt(mAppId));
        info.setAppKey(mAppKey);
        info.setFacebookId(mFacebookId);
        PelvoBexData.getInstance().setShowLog(true);
        PelvoBex.getInstance().init(info, new OnProcessListener() {
            @Override
            public void finishProcess(int messageId, Bundle bundle) {
                // The token check waits for init to complete. An init error is only logged, so no
                // login notification follows it.
                if(PelvoBexCode.INITCOMPLETE == messageId){
                    checkLastToken();
                } else if (PelvoBexCode.ERROR == messageId) {
                    Log.d("PelvoBexSDK", "init error");
                }
            }
        });

    }

    /**
     * Restores the previous session without user input. Message ids other than success are
     * ignored, so the game must call login itself.
     */
    protected void checkLastToken(){
        Activity self = getGameActivity();
        PelvoBex.getInstance().check_token(self, new OnProcessListener() {
            @Override
            public void finishProcess(int messageId, Bundle bundle) {
                if (messageId == PelvoBexCode.SUCCESS) {
                    PelvoBexUserInfo info = PelvoBex.getInstance().getUserInfo();
                    if (info != null) {
                        String userId = info.getUserId();
                        String sessionId = info.getUserToken();
                        setAccountId(userId);
                        setSessionId(sessionId);
                        refreshUserInfo();
                        notifLoginFinished(null);
                    }
                }
            }
        });
    }

    /**
     * Uses the stored login type, so with a type of "visitor" it calls guest_login. A value
     * matching neither constant starts no flow and sends no notification.
     */
    @Override
    public void login() {
        if (!mHasLogin) {
            String loginType = getOtherInfo(LoginType);
            Activity self = getGameActivity();
            if (loginType.equals(VisitorLogin)) {
                // 游客登录
                PelvoBex.getInstance().guest_login(self, mLoginCallback);
            } else if (loginType.equals(FacebookLogin)) {
                // facebook 登录
                PelvoBex.getInstance().facebook_login(self, mLoginCallback);
            }
        }
    }

    /**
     * Reads the SDK's current user and writes the login type and bind flag into the other-info
     * store that login and the game read.
     */
    protected void refreshUserInfo() {
        PelvoBexUserInfo info = PelvoBex.getInstance().getUserInfo();
        if (info != null) {
            mHasLogin = true;
            boolean isGuest = info.isGuest();
            if (isGuest) {
                // 游客登录
                setOtherInfo(LoginType, VisitorLogin);
            } else {
                // facebook 登录
                setOtherInfo(LoginType, FacebookLogin);
            }
            boolean isBinding = info.isBind();
            if (isBinding) {
                setOtherInfo(IsBind, "1");
            } else {
                setOtherInfo(IsBind, "0");
            }
        }
    }

    /**
     * Results go to notifyBindingFinished: null on success, otherwise a non-null string.
     */
    @Override
    public void bindingAccount() {
        Activity self = getGameActivity();
        PelvoBex.getInstance().bindFacebook(self, new OnProcessListener() {
            @Override
            public void finishProcess(int messageId, Bundle data) {
                if (PelvoBexCode.BINDSUCCESS == messageId) {
                    notifyBindingFinished(null);
                } else if (PelvoBexCode.HAS_BINDED == messageId) {
                    // For an already-bound account, the message id itself is passed as a string in
                    // place of an error text.
                    notifyBindingFinished(String.valueOf(messageId));
                } else if (PelvoBexCode.ERROR == messageId) {
                    notifyBindingFinished(data.getString(PelvoBex.ERROR_MESSAGE));
                }
            }
        });
    }

    /**
     * The SDK needs these activity results to finish Facebook login and binding.
     */
    @Override
    public void onActivityResult(int req, int res, Intent data, Activity self) {
        PelvoBex.getInstance().onActivityResult(req, res, data);
    }

    @Override
    public void logout() {
        PelvoBex.getInstance().loginOut();
        // Clearing the flag lets a later login call start a new flow, and the empty ids drop the
        // old session.
        mHasLogin = false;
        setAccountId("");
        setSessionId("");
        notifyLogoutFinished();
    }

    public void setFacebookId (String facebookId) {
        mFacebookId = facebookId;
    }
}
