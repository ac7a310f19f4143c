package com.pelvotia.lib;

import android.app.Activity;
import android.util.Log;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test support for the game library: the native host stand-in, and a fresh game process. */
public final class GameTestSupport {
    /**
     * Guards System.load so the library loads only once per JVM.
     */
    private static boolean hostLoaded = false;

    /** Loads the game's native library stand-in, as the engine loads its own library. */
    public static synchronized void loadHost() {
        if (!hostLoaded) {
            // The path comes from the "gamehost.lib" system property, which must be set for the
            // run.
            System.load(System.getProperty("gamehost.lib"));
            hostLoaded = true;
        }
    }

    /**
     * The tests share one process, where a game gets a new one: drops the singletons that
     * LibMain.init starts once per process, then runs LibMain.init for the activity.
     */
    public static void startGame(Activity activity) throws ReflectiveOperationException {
        loadHost();
        // The fields are reset before init, because init sets up these singletons only once per
        // process.
        reset(LibMain.class, "sIsInit", false);
        reset(Connectivity.class, "sConnectivity", null);
        reset(SDKCenter.class, "sSDKCenter", null);
        reset(HttpSession.class, "sHttpSession", null);
        LibMain.init(null, activity);
    }

    private static void reset(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the fields are static.
        field.set(null, value);
    }

    /** What the native host stand-in has logged. */
    public static List<String> hostLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameHost")) {
            // Only INFO lines under "GameHost" count, so other levels never shift the indexes the
            // tests read.
            if (item.type == Log.INFO) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
