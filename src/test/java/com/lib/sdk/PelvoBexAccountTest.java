/*
 * Drives the PelvoBexAccount plug-in the way a game does. startGame registers the plug-in with
 * SDKCenter from an SDKConfig, hooks the AccountSDK callback and calls LibMain.onCreate. Login,
 * binding and logout are then triggered, and each callback is turned into one line in results.
 * awaitResult runs the main looper until a line appears and removes it from the front, so each
 * assertion takes one callback in arrival order. setUp starts the shared account server before
 * building the Activity, and tearDown calls LibMain.onDestroy and PelvoBex.finish before the next
 * test.
 */
package com.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.lib.sdk.pelvobex_tw.PelvoBexAccount;
import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.SdkTestSupport;
import com.pelvotia.lib.AccountSDK;
import com.pelvotia.lib.GameTestSupport;
import com.pelvotia.lib.LibMain;
import com.pelvotia.lib.SDKCenter;
import com.pelvotia.lib.SDKConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The account plug-in added through SDKCenter, as a game runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PelvoBexAccountTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final AccountSDK.Callback callback = new AccountSDK.Callback() {
        @Override
        public void didLoginFinished(AccountSDK sdk, String error) {
            // Each callback becomes one string, so a whole outcome (error, account id, session id
            // and the IsBind extra) is compared in a single assertEquals; null values print as
            // "null".
            results.add("login " + error + " " + sdk.getAccountId() + " " + sdk.getSessionId()
                    + " bind=" + sdk.getOtherInfo(PelvoBexAccount.IsBind));
        }

        @Override
        public void didBindingFinished(AccountSDK sdk, String error) {
            results.add("bind " + error);
        }

        @Override
        public void didLogoutFinished(AccountSDK sdk) {
            results.add("logout " + sdk.getAccountId() + "|" + sdk.getSessionId());
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        LibMain.onDestroy(activity);
        PelvoBex.getInstance().finish(activity);
    }

    /** The game's part: LibMain, the plug-in from its config, its callback, then onCreate. */
    private PelvoBexAccount startGame() throws Exception {
        GameTestSupport.startGame(activity);
        SDKConfig config = new SDKConfig(PelvoBexAccount.class.getName());
        config.setAppid("1001");
        config.setAppKey("key1001");
        config.addOtherInfo(PelvoBexAccount.LoginType, PelvoBexAccount.VisitorLogin);
        PelvoBexAccount account = (PelvoBexAccount) SDKCenter.getInstance().addSDK(config);
        account.setFacebookId("fb-app-1");
        account.setCallback(callback);
        LibMain.onCreate(null, activity);
        // onCreate completes asynchronously, so this polls until PelvoBex.getPackageName() is
        // non-empty before the caller goes on to login.
        SdkTestSupport.waitFor(() -> PelvoBex.getPackageName().length() > 0);
        return account;
    }

    private String awaitResult() {
        SdkTestSupport.waitFor(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void guestLoginBindingLogoutAndTheTokenCheckOnTheNextStart() throws Exception {
        // The first start initializes the SDK so forgetUsers can clear stored users, and the
        // second start then begins with no stored login, so login creates a new guest.
        startGame();
        SdkTestSupport.forgetUsers();
        PelvoBexAccount account = startGame();
        account.login();
        String login = awaitResult();
        String uid = PelvoBex.getInstance().getUserInfo().getUserId();
        String token = PelvoBex.getInstance().getUserInfo().getUserToken();
        assertEquals("login null " + uid + " " + token + " bind=0", login);
        // A second login while already logged in is expected to produce no callback at all,
        // checked after draining the main looper.
        account.login();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());

        account.bindingAccount();
        // bindingAccount opens the Facebook screen for a result; its request code goes back
        // through LibMain.onActivityResult with a user id built from uid, the way a game forwards
        // activity results.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        LibMain.onActivityResult(screen.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-plugin-" + uid), activity);
        assertEquals("bind null", awaitResult());

        LibMain.onDestroy(activity);
        // After onDestroy, a fresh start is expected to report a login for the same uid and token
        // without login being called; this is the token check the test name refers to.
        PelvoBexAccount next = startGame();
        assertEquals("login null " + uid + " " + token + " bind=0", awaitResult());
        assertEquals(PelvoBexAccount.VisitorLogin, next.getOtherInfo(PelvoBexAccount.LoginType));
        next.logout();
        // Logout reports an empty account id and an empty session id on either side of the bar.
        assertEquals("logout |", awaitResult());
        assertNull(PelvoBex.getInstance().getUserInfo());
    }

    @Test
    public void aCancelledFacebookLoginReachesTheGameAsAFailedLogin() throws Exception {
        startGame();
        SdkTestSupport.forgetUsers();
        PelvoBexAccount account = startGame();
        account.setOtherInfo(PelvoBexAccount.LoginType, PelvoBexAccount.FacebookLogin);
        account.login();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        LibMain.onActivityResult(screen.requestCode, Activity.RESULT_CANCELED, null, activity);
        // The cancel message arrives as the error string, with null ids and a null IsBind extra.
        assertEquals("login login cancel null null bind=null", awaitResult());
    }
}
