package com.pelvotia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** LibMain's lifecycle calls reaching the plug-ins that the game adds to SDKCenter. */
@RunWith(RobolectricTestRunner.class)
public class LibMainTest {

    /** A plug-in that records each call it gets. */
    public static class RecordingSDK extends ISDK {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState, Activity act) {
            calls.add("onCreate");
        }

        @Override
        public void onResume(Activity act) {
            calls.add("onResume");
        }

        @Override
        public void onPause(Activity act) {
            calls.add("onPause");
        }

        @Override
        public void onStop(Activity act) {
            calls.add("onStop");
        }

        @Override
        public void onDestroy(Activity act) {
            calls.add("onDestroy");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
            calls.add("onActivityResult " + requestCode + " " + resultCode);
        }
    }

    @Test
    public void lifecycleReachesEachPluginThatHasItsConfig() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameTestSupport.startGame(activity);
        SDKConfig config = new SDKConfig(RecordingSDK.class.getName());
        config.setAppid("42");
        config.setAppKey("key42");
        config.addOtherInfo("channel", "test");
        RecordingSDK first = (RecordingSDK) SDKCenter.getInstance().addSDK(config);
        RecordingSDK second = (RecordingSDK) SDKCenter.getInstance().addSDK(new SDKConfig(RecordingSDK.class.getName()));
        assertEquals("42", first.mAppId);
        assertEquals("key42", first.mAppKey);
        assertEquals("test", first.getOtherInfo("channel"));
        assertSame(activity, first.getGameActivity());

        LibMain.onCreate(null, activity);
        LibMain.onResume(activity);
        LibMain.onPause(activity);
        LibMain.onStop(activity);
        LibMain.onActivityResult(5, Activity.RESULT_OK, null, activity);
        LibMain.onDestroy(activity);
        List<String> expected = Arrays.asList("onCreate", "onResume", "onPause", "onStop",
                "onActivityResult 5 -1", "onDestroy");
        assertEquals(expected, first.calls);
        assertEquals(expected, second.calls);
    }

    @Test
    public void initTwiceStartsTheSharedServicesOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameTestSupport.startGame(activity);
        HttpSession.FinishHandler handler = HttpSession.getInstance().getHandler();
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        LibMain.init(null, again);
        assertSame(again, LibMain.getsGameActivity());
        assertSame(handler, HttpSession.getInstance().getHandler());
    }
}
