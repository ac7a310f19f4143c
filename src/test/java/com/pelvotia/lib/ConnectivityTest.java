package com.pelvotia.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** Connectivity's receiver on the game activity, reporting to the native host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    /**
     * Only Connectivity receivers are counted, so other registrations do not change the result.
     */
    private static long registered() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof Connectivity).count();
    }

    private static String afterBroadcast(Activity activity, NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The receiver reads the active network from ConnectivityManager, so it is set before the
        // broadcast.
        shadowOf(manager).setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> log = GameTestSupport.hostLog();
        // Only the last host line is checked; lines from earlier broadcasts stay in the log.
        return log.get(log.size() - 1);
    }

    @Test
    public void receiverIsRegisteredOnceAndReportsTheNetworkStateUntilDestroy() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // startGame clears the singletons, so this Connectivity is new. Running the lifecycle
        // through onResume must register it exactly once.
        GameTestSupport.startGame(activity);
        LibMain.onCreate(null, activity);
        LibMain.onStart(activity);
        LibMain.onResume(activity);
        assertEquals(1, registered());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        assertEquals("didConnectivityChange connected=true", afterBroadcast(activity, wifi));
        // A null active network reports connected=false.
        assertEquals("didConnectivityChange connected=false", afterBroadcast(activity, null));

        LibMain.onDestroy(activity);
        // onDestroy must unregister the receiver.
        assertEquals(0, registered());
    }
}
