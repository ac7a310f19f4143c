package com.pelvobex.android.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.util.ActionQueue;

import accountserver.AccountServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support: one account server stand-in for the run, the SDK pointed at it, and waiting. */
public final class SdkTestSupport {
    /**
     * Kept and reused for the whole JVM run, since its URL goes into the SDK's setting only once.
     */
    private static AccountServer server;

    /** Starts the stand-in once and sets the SDK's setting before ServerUrls is first loaded. */
    public static synchronized String startServer() throws IOException {
        if (server == null) {
            // Port 0 picks a free port. App "1001" with "key1001" matches what init passes by
            // default.
            server = AccountServer.start(0);
            server.addApp("1001", "key1001");
            System.setProperty("pelvobex.server.url", server.baseUrl());
        }
        return server.baseUrl();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The main looper is idled on every pass because the SDK posts its callbacks there.
        // Background threads progress during the sleep.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so one that holds on the last pass
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** PelvoBex.init as a game calls it, waiting for its code 39. */
    public static void init(Activity activity, String facebookAppId) {
        init(activity, facebookAppId, "key1001");
    }

    /**
     * Only "key1001" is registered with the server, so any other appKey is one the server does not
     * know.
     */
    public static void init(Activity activity, String facebookAppId, String appKey) {
        PelvoBexInfo info = new PelvoBexInfo(activity);
        info.setAppId(1001);
        info.setAppKey(appKey);
        info.setFacebookId(facebookAppId);
        Codes codes = new Codes();
        PelvoBex.getInstance().init(info, codes);
        // Fails unless the listener's first code is 39.
        codes.await(39);
    }

    /** No Facebook user, no session, and no stored guest or last login: the next guest is new. */
    public static void forgetUsers() {
        FacebookLoginManager.getInstance().logout();
        PelvoBexData.getInstance().clearLoginInfo();
        PelvoBexData.getInstance().clearLastLoginUserInfo();
        PelvoBexData.getInstance().saveUserInfo(null, "0");
        PelvoBexData.getInstance().saveUserInfo(null, "5");
    }

    /** Waits until the action queued under the key has completed. */
    public static void awaitCompleted(String key) {
        waitFor(() -> {
            // A one-slot array, because the lambda may only write through an effectively final
            // reference.
            boolean[] free = {false};
            // submit runs the probe only when the key is free, so a true flag means the earlier
            // action completed. The probe then completes itself to leave the key free again.
            ActionQueue.getInstance().submit(key, () -> free[0] = true);
            if (free[0]) {
                ActionQueue.getInstance().complete(key);
            }
            return free[0];
        });
    }

    public static PelvoBexUserInfo guestLogin(Activity activity) {
        Codes codes = new Codes();
        PelvoBex.getInstance().guest_login(activity, codes);
        // Fails unless the first code is 35.
        codes.await(35);
        return PelvoBex.getInstance().getUserInfo();
    }

    /** A listener that records each code and bundle it gets. */
    public static final class Codes implements OnProcessListener {
        public final List<Integer> codes = new ArrayList<>();
        public final List<Bundle> bundles = new ArrayList<>();

        @Override
        public void finishProcess(int code, Bundle bundle) {
            codes.add(code);
            bundles.add(bundle);
        }

        public Bundle await(int code) {
            // Only the first code decides the result. Later codes are recorded but ignored here.
            waitFor(() -> !codes.isEmpty());
            if (codes.get(0) != code) {
                fail("expected code " + code + " but got " + codes + " " + bundles);
            }
            return bundles.get(0);
        }
    }
}
