/*
 * Partytrack ad-tracking stand-in (the tracking service is not rebuilt here): it logs, under the
 * tag "Partytrack", what the game gives it.
 */
package it.partytrack.sdk;

import android.content.Context;
import android.util.Log;

public class Track {
    public static final String TAG = "Partytrack";

    public static void start(Context context, int appId, String appKey) {
        Log.i(TAG, "start app_id=" + appId + " app_key=" + appKey + " package=" + context.getPackageName());
    }

    public static void payment(String itemName, float itemPrice, String currency, int itemNum) {
        Log.i(TAG, "payment item=" + itemName + " price=" + itemPrice + " currency=" + currency + " num=" + itemNum);
    }
}
