/*
 * Adds two Partytrack plug-ins through SDKCenter, one recording the GameAnalysisSDK hooks, and
 * checks the lines they log under the Partytrack tag. One config has no currency type, so the two
 * payment lines show the given currency and the fallback. Tracking calls only log after the main
 * looper is idled, so the test asserts before and after each idle.
 */
package com.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.lib.sdk.partytrack.PartytrackAnalysis;
import com.pelvotia.lib.GameTestSupport;
import com.pelvotia.lib.LibMain;
import com.pelvotia.lib.SDKCenter;
import com.pelvotia.lib.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** PartytrackAnalysis added through SDKCenter, its tracking reaching the Partytrack stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PartytrackAnalysisTest {

    /** Partytrack's plug-in, with GameAnalysisSDK's reward and commit hooks recorded. */
    public static class RecordingAnalysis extends PartytrackAnalysis {
        /**
         * Entries are added in hook order, which the last assertion compares as one string.
         */
        final List<String> hooks = new ArrayList<>();

        @Override
        public void commitReward(Bundle bundle) {
            hooks.add("reward " + bundle.getDouble("virtualCurrencyAmount") + " " + bundle.getString("reason"));
        }

        @Override
        public void commitInMainThread() {
            // m_accountId holds the value given to setAccountId before commit.
            hooks.add("commit " + m_accountId);
        }

        @Override
        public void handleMessage(Message msg) {
            // Calling super first keeps the plug-in's own message handling, and only messages
            // carrying an event are recorded.
            super.handleMessage(msg);
            if (msg.getData().containsKey("event")) {
                hooks.add("event " + msg.getData().getString("event") + " " + msg.getData().getString("label"));
            }
        }

        void trackLevelUp(String level) {
            trackEventLabelInGLThread("level_up", level);
        }
    }

    private static List<String> trackLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Partytrack")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static SDKConfig config(String className, String currencyType) {
        SDKConfig config = new SDKConfig(className);
        config.setAppid("77");
        config.setAppKey("pt-key");
        config.addOtherInfo("iapId", "gem.pack");
        config.addOtherInfo("currencyAmount", "4.99");
        // A null type leaves the key out, and the plain plug-in then logs CNY, as the fourth line
        // shows.
        if (currencyType != null) {
            config.addOtherInfo("currencyType", currencyType);
        }
        return config;
    }

    @Test
    public void partytrackStartsAndTracksThePurchaseAndTheHooksRun() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameTestSupport.startGame(activity);
        RecordingAnalysis analysis = (RecordingAnalysis) SDKCenter.getInstance()
                .addSDK(config(RecordingAnalysis.class.getName(), "TWD"));
        PartytrackAnalysis plain = (PartytrackAnalysis) SDKCenter.getInstance()
                .addSDK(config(PartytrackAnalysis.class.getName(), null));
        // Forwarding onCreate starts both plug-ins, logging two start lines, and the first of them
        // carries app id 77 and key pt-key.
        LibMain.onCreate(null, activity);
        assertTrue(trackLog().get(0).startsWith("start app_id=77 app_key=pt-key"));

        analysis.trackChargeSuccess();
        plain.trackChargeSuccess();
        // Still two lines: the purchases are posted, not logged, until the looper idles.
        assertEquals(2, trackLog().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("payment item=gem.pack price=4.99 currency=TWD num=1", trackLog().get(2));
        assertEquals("payment item=gem.pack price=4.99 currency=CNY num=1", trackLog().get(3));

        analysis.trackLevelUp("5");
        analysis.trackReward(30, "quest");
        analysis.setAccountId("u1");
        analysis.commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The level-up event is recorded first, then the reward of 30 for quest, then the commit
        // with account u1.
        assertEquals("[event level_up 5, reward 30.0 quest, commit u1]", analysis.hooks.toString());
    }
}
