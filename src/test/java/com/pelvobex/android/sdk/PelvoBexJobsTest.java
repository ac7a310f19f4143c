/*
 * Calls each job of the PelvoBex singleton (guest and Facebook login, Facebook binding, token
 * check, logout, message callbacks, finish) and checks the code, error message and stored data
 * each one leaves. setUp starts the shared account server, initializes with a Facebook app id and
 * forgets stored users, so every test begins logged out with no stored guest; tearDown calls
 * finish. Facebook screens are answered by taking the started-for-result intent from the
 * Robolectric shadow and passing its request code to sdk.onActivityResult. Results arrive on Codes
 * listeners, whose await runs the main looper and fails unless the first recorded code is the
 * expected one.
 */
package com.pelvobex.android.sdk;

import static com.pelvobex.android.sdk.SdkTestSupport.guestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.pelvobex.android.sdk.SdkTestSupport.Codes;
import com.pelvobex.android.sdk.entity.LoginUserInfo;
import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.extra.PelvoBexUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Each job of PelvoBex as a game calls it, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PelvoBexJobsTest {
    private Activity activity;
    /**
     * One PelvoBex instance serves every test, so setUp and tearDown bracket its state for each
     * test.
     */
    private final PelvoBex sdk = PelvoBex.getInstance();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.init(activity, "fb-app-1");
        SdkTestSupport.forgetUsers();
    }

    @After
    public void tearDown() {
        sdk.finish(activity);
    }

    /** Answers the Facebook stand-in's login screen the way a game forwards the result. */
    private void answerFacebook(int resultCode, String userId) {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // Confirms that the next started activity is the Facebook login screen before answering
        // it.
        assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
        // A null user id sends null result data, as a cancelled screen does.
        sdk.onActivityResult(screen.requestCode, resultCode,
                userId == null ? null : new Intent().putExtra(LoginManager.EXTRA_USER_ID, userId));
    }

    private PelvoBexUserInfo facebookLogin(String facebookUserId) {
        Codes codes = new Codes();
        sdk.facebook_login(activity, codes);
        answerFacebook(Activity.RESULT_OK, facebookUserId);
        // A Facebook login is expected to finish with the same code 35 that guestLogin waits for.
        codes.await(35);
        return sdk.getUserInfo();
    }

    private Codes bind(String facebookUserId) {
        Codes codes = new Codes();
        sdk.bindFacebook(activity, codes);
        answerFacebook(Activity.RESULT_OK, facebookUserId);
        // bind waits for any code rather than a fixed one, so callers can assert 36 on success or
        // 3 on refusal.
        SdkTestSupport.waitFor(() -> !codes.codes.isEmpty());
        return codes;
    }

    private void logout() {
        sdk.loginOut();
        SdkTestSupport.awaitCompleted("loginOut");
    }

    @Test
    public void guestLoginCreatesAStoredGuestAndReturnsItAfterLogout() {
        PelvoBexUserInfo user = guestLogin(activity);
        assertTrue(sdk.isLogined());
        assertTrue(user.isGuest());
        assertFalse(user.isBind());
        // The new guest is stored under type key "0" and also as the last login.
        assertEquals(user.getUserId(), PelvoBexData.getInstance().getUserInfo("0").getUid());
        assertEquals(user.getUserId(), PelvoBexData.getInstance().getLastLoginedUserInfo().getUid());

        logout();
        assertFalse(sdk.isLogined());
        PelvoBexUserInfo again = guestLogin(activity);
        assertEquals(user.getUserId(), again.getUserId());
        // Logging in again as the stored guest keeps the user id but is expected to get a new
        // token.
        assertNotEquals(user.getUserToken(), again.getUserToken());
    }

    @Test
    public void refusedGuestLoginReportsTheServersReasonAndStaysLoggedOut() {
        guestLogin(activity);
        logout();
        sdk.finish(activity);
        // Reinitializing with an app key the server was not registered with makes its signature
        // check fail; the reason comes back under ERROR_MESSAGE with code 3.
        SdkTestSupport.init(activity, null, "wrong-key");
        Codes codes = new Codes();
        sdk.guest_login(activity, codes);
        Bundle error = codes.await(3);
        assertEquals("signature check failed", error.getString(PelvoBex.ERROR_MESSAGE));
        assertFalse(sdk.isLogined());
    }

    @Test
    public void facebookLoginAnsweredOnItsScreenLogsTheFacebookUserIn() {
        PelvoBexUserInfo user = facebookLogin("fb-login-1");
        assertTrue(user.isFacebook());
        assertEquals("fb-login-1", PelvoBexData.getInstance().getFBid());
        // Facebook users are stored under type key "5".
        assertEquals(user.getUserId(), PelvoBexData.getInstance().getUserInfo("5").getUid());
    }

    @Test
    public void cancelledFacebookLoginReportsLoginCancel() {
        Codes codes = new Codes();
        sdk.facebook_login(activity, codes);
        answerFacebook(Activity.RESULT_CANCELED, null);
        assertEquals("login cancel", codes.await(3).getString(PelvoBex.ERROR_MESSAGE));
        assertFalse(sdk.isLogined());
    }

    @Test
    public void bindingAGuestToFacebookMarksItBound() {
        guestLogin(activity);
        assertEquals(Integer.valueOf(36), bind("fb-bind-1").codes.get(0));
        logout();
        // The binding shows only after a fresh guest login returns the account as bound.
        assertTrue(guestLogin(activity).isBind());
    }

    @Test
    public void bindingAFacebookIdThatAnotherAccountHoldsIsRefused() {
        // The Facebook id is first claimed by a Facebook login; stored users are then forgotten,
        // so the next guest is a different account that tries to bind the same id.
        facebookLogin("fb-held-1");
        logout();
        SdkTestSupport.forgetUsers();
        guestLogin(activity);
        Codes codes = bind("fb-held-1");
        assertEquals(Integer.valueOf(3), codes.codes.get(0));
        assertEquals("this Facebook account is bound to another account",
                codes.bundles.get(0).getString(PelvoBex.ERROR_MESSAGE));
    }

    @Test
    public void bindingAnAccountOfAnotherTypeGets37() {
        facebookLogin("fb-typed-1");
        Codes codes = new Codes();
        sdk.bindFacebook(activity, codes);
        // Binding while logged in through Facebook is expected to report 37 with no Facebook
        // screen answered.
        codes.await(37);
    }

    @Test
    public void checkTokenRestoresTheLastLoginOnTheNextStart() {
        String uid = guestLogin(activity).getUserId();
        // clearInstance drops the in-memory session and leaves only the stored last login, which
        // check_token restores with code 0.
        PelvoBexData.clearInstance();
        assertFalse(sdk.isLogined());
        Codes codes = new Codes();
        sdk.check_token(activity, codes);
        codes.await(0);
        assertEquals(uid, sdk.getUserInfo().getUserId());
    }

    @Test
    public void checkTokenWithATokenTheServerDoesNotKnowDropsTheLastLogin() {
        guestLogin(activity);
        LoginUserInfo last = PelvoBexData.getInstance().getLastLoginedUserInfo();
        // A token the server never issued makes check_token fail with code 3, and the stored last
        // login is expected to be cleared too.
        last.setToken("no-such-token");
        PelvoBexData.getInstance().saveLastLoginedUserInfo(last);
        PelvoBexData.clearInstance();
        Codes codes = new Codes();
        sdk.check_token(activity, codes);
        assertEquals("the token has expired", codes.await(3).getString(PelvoBex.ERROR_MESSAGE));
        assertNull(PelvoBexData.getInstance().getLastLoginedUserInfo());
        assertFalse(sdk.isLogined());
    }

    @Test
    public void checkTokenWithNoStoredLoginFailsAtOnce() {
        Codes codes = new Codes();
        sdk.check_token(activity, codes);
        // With nothing stored, code 3 is expected after only draining the looper, with no wait on
        // the server.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(3), codes.codes.get(0));
    }

    @Test
    public void loginOutEndsTheServerSession() {
        guestLogin(activity);
        LoginUserInfo session = PelvoBexData.getInstance().getLastLoginedUserInfo();
        logout();
        assertFalse(sdk.isLogined());
        assertNull(sdk.getUserInfo());

        // Putting the pre-logout session back as the last login shows that the server no longer
        // accepts its token after loginOut.
        PelvoBexData.getInstance().saveLastLoginedUserInfo(session);
        Codes codes = new Codes();
        sdk.check_token(activity, codes);
        codes.await(3);
    }

    @Test
    public void messageBroadcastReachesEachSetCallbackOnceAndNotARemovedOne() {
        Codes first = new Codes();
        Codes second = new Codes();
        sdk.setMessageCallBack(first);
        // Registering the same callback twice must still deliver each broadcast to it only once.
        sdk.setMessageCallBack(first);
        sdk.setMessageCallBack(second);
        // The message action is the package name plus this suffix, and the code travels in the
        // APPAAME_CODE extra.
        String action = PelvoBex.getPackageName() + "_APPAAME_ACTION_MESSAGE_POSTFIX";
        activity.sendBroadcast(new Intent(action).putExtra("APPAAME_CODE", 26));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, first.codes.size());
        assertEquals(Integer.valueOf(26), second.codes.get(0));

        // After removal only second receives the next code, 33, at index 1, while first keeps its
        // single entry.
        sdk.removeMessageCallBack(first);
        activity.sendBroadcast(new Intent(action).putExtra("APPAAME_CODE", 33));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, first.codes.size());
        assertEquals(Integer.valueOf(33), second.codes.get(1));
    }

    @Test
    public void finishUnregistersTheReceiversAndLogsOut() {
        guestLogin(activity);
        Codes callback = new Codes();
        sdk.setMessageCallBack(callback);
        sdk.finish(activity);
        assertFalse(sdk.isLogined());
        // finish must leave PelvoBex.receivers empty, so the later broadcast reaches no callback.
        assertTrue(PelvoBex.receivers.isEmpty());
        activity.sendBroadcast(new Intent(PelvoBex.getPackageName() + "_APPAAME_ACTION_MESSAGE_POSTFIX"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(callback.codes.isEmpty());
    }
}
