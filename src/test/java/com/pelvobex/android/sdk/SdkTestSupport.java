package com.pelvobex.android.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.listener.OnProcessListener;

import accountserver.AccountServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support: one account server stand-in for the run, the SDK pointed at it, and waiting. */
public final class SdkTestSupport {
    private static AccountServer server;

    /** Starts the stand-in once and sets the SDK's setting before ServerUrls is first loaded. */
    public static synchronized String startServer() throws IOException {
        if (server == null) {
            server = AccountServer.start(0);
            System.setProperty("pelvobex.server.url", server.baseUrl());
        }
        return server.baseUrl();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** PelvoBex.init as a game calls it, waiting for its code 39. */
    public static void init(Activity activity, String facebookAppId) {
        PelvoBexInfo info = new PelvoBexInfo(activity);
        info.setAppId(1001);
        info.setAppKey("key1001");
        info.setFacebookId(facebookAppId);
        Codes codes = new Codes();
        PelvoBex.getInstance().init(info, codes);
        codes.await(39);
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
            waitFor(() -> !codes.isEmpty());
            if (codes.get(0) != code) {
                fail("expected code " + code + " but got " + codes + " " + bundles);
            }
            return bundles.get(0);
        }
    }
}
