/*
 * Reports analytics to Partytrack: tracking starts with the app id, which must parse as an
 * integer, and the app key when the activity is created, and each successful purchase is sent as a
 * single payment, in CNY unless a currency is given.
 */
package com.lib.sdk.partytrack;

import android.app.Activity;
import android.os.Bundle;

import com.pelvotia.lib.GameAnalysisSDK;

import it.partytrack.sdk.Track;

public class PartytrackAnalysis extends GameAnalysisSDK {

    @Override
    public void onCreate(Bundle save, Activity act) {
        Track.start(act, Integer.parseInt(m_appId), m_appKey);
    }

    @Override
    public void commitPurchaseOk(Bundle bundle) {
        String itemName = getOtherInfo("iapId");
        String itemPrice = getOtherInfo("currencyAmount");
        String currencyType = getOtherInfo("currencyType");
        if (null == currencyType) {
            currencyType = "CNY";
        }

        Track.payment(itemName, Float.parseFloat(itemPrice), currencyType, 1);
    }
}
