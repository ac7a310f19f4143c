/*
 * Stands in for a game's main activity, collecting each account callback as text so the example
 * runner can count and print them.
 */
package com.pelvotia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lib.sdk.partytrack.PartytrackAnalysis;
import com.lib.sdk.pelvobex_tw.PelvoBexAccount;
import com.pelvotia.lib.AccountSDK;
import com.pelvotia.lib.LibMain;
import com.pelvotia.lib.SDKCenter;
import com.pelvotia.lib.SDKConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part, and no more: it loads the engine's native library, starts LibMain, adds the
 * account and Partytrack plug-ins from their configs, forwards its lifecycle to LibMain, and
 * prints each account result that reaches it.
 */
public class GameActivity extends Activity {
    /**
     * ExampleRunner waits on this list's size, one entry per login, binding or logout callback.
     */
    final List<String> results = new ArrayList<>();
    PelvoBexAccount account;
    PartytrackAnalysis analysis;

    private void result(String text) {
        System.out.println("[game] " + text);
        results.add(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the engine's library; here the stand-in built from stubs/native
        System.load(System.getProperty("gamehost.lib"));
        // LibMain.init comes before the plug-ins are added, and LibMain.onCreate after, so both
        // plug-ins exist when the create call is forwarded.
        LibMain.init(savedInstanceState, this);
        try {
            SDKConfig accountConfig = new SDKConfig(PelvoBexAccount.class.getName());
            accountConfig.setAppid("1001");
            accountConfig.setAppKey("key1001");
            accountConfig.addOtherInfo(PelvoBexAccount.LoginType, PelvoBexAccount.VisitorLogin);
            // addSDK builds an instance of the class the config names, so the cast matches the
            // class passed to SDKConfig.
            account = (PelvoBexAccount) SDKCenter.getInstance().addSDK(accountConfig);
            account.setFacebookId("fb-example-app");
            account.setCallback(new AccountSDK.Callback() {
                @Override
                public void didLoginFinished(AccountSDK sdk, String error) {
                    // isBind is read from the plug-in's other info, which starts as a copy of the
                    // config's entries.
                    result("login " + (error == null ? "ok" : error) + ": account=" + sdk.getAccountId()
                            + " session=" + sdk.getSessionId() + " isBind=" + sdk.getOtherInfo(PelvoBexAccount.IsBind));
                }

                @Override
                public void didBindingFinished(AccountSDK sdk, String error) {
                    result("binding " + (error == null ? "ok" : "failed: " + error));
                }

                @Override
                public void didLogoutFinished(AccountSDK sdk) {
                    // The quotes make an empty account or session id visible after logout.
                    result("logout: account=\"" + sdk.getAccountId() + "\" session=\"" + sdk.getSessionId() + "\"");
                }
            });

            SDKConfig trackConfig = new SDKConfig(PartytrackAnalysis.class.getName());
            trackConfig.setAppid("7701");
            trackConfig.setAppKey("partytrack-example-key");
            trackConfig.addOtherInfo("iapId", "gem.pack.100");
            trackConfig.addOtherInfo("currencyAmount", "4.99");
            trackConfig.addOtherInfo("currencyType", "TWD");
            analysis = (PartytrackAnalysis) SDKCenter.getInstance().addSDK(trackConfig);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LibMain.onCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LibMain.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LibMain.onResume(this);
    }

    @Override
    protected void onPause() {
        // On the way down LibMain is told first and super runs after, the reverse of the start-up
        // calls.
        LibMain.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        LibMain.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LibMain.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LibMain.onActivityResult(requestCode, resultCode, data, this);
    }
}
