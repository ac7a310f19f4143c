/*
 * Base class for analytics back ends that turns tracking calls into Messages and routes them to
 * overridable hooks. Each track or commit method packs its arguments into a Bundle under a message
 * id and passes it to sendMessage; handleMessage reads the id back and calls the matching commit
 * hook with that Bundle. The hooks here do nothing, so a subclass such as PartytrackAnalysis
 * overrides only the ones its tracker needs. Profile and app setters just store values in
 * protected fields for subclasses to read.
 */
package com.pelvotia.lib;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;

public class GameAnalysisSDK extends ISDK {

    /**
     * Message ids shared by the senders below and handleMessage; each must stay distinct, since
     * handleMessage tells events apart only by msg.what.
     */
    private static final int TrackEvenLabelMsg = 2;
    private static final int TrackEventLabelParametersMsg = 3;
    private static final int TrackEventCommit = 4;
    private static final int TrackEventChargeRequest = 5;
    private static final int TrackEventChargetSuccess = 6;
    private static final int TrackEventReward = 7;
    private static final int TrackEventGamePurchase = 8;
    private static final int TrackEventGameUse = 9;
    private static final int TrackEventMsg = 1;

    /**
     * Player profile stored by the setters; this class only keeps it, subclasses read it when
     * reporting.
     */
    protected String m_accountId;
    protected String m_accountName;
    protected String m_accountType;
    protected int m_level = 0;
    protected String m_server;
    protected String m_serverName;
    protected boolean m_isFemal;
    protected int m_age = 0;
    /**
     * App id and key for the tracker; PartytrackAnalysis parses m_appId as an integer, so both
     * must be set before its onCreate.
     */
    protected String m_appId;
    protected String m_appKey;


    /**
     * True only for the exact class com.pelvotia.lib.AnalysisSDK; subclasses of it count as
     * non-default.
     */
    public boolean isDefault() {
        String cls = getClass().getName();

        if (cls.equals("com.pelvotia.lib.AnalysisSDK")) {
            return true;
        } else {
            return false;
        }
    }

    public void handleMessage(Message msg) {
        // The parent's handling runs first for every message, including ids this class ignores.
        super.handleMessage(msg);

        int msgId = msg.what;
        // For commit(), which sets no data, getData() returns an empty Bundle, so the lookup below
        // yields null instead of failing.
        Bundle bundle = msg.getData();
        String event = bundle.getString("event");

        // These three ids have no hook here and return at once; a subclass that records events
        // reads their bundle in its own handleMessage.
        if (TrackEventMsg == msgId
                || TrackEvenLabelMsg == msgId
                || TrackEventLabelParametersMsg == msgId) {
            return;
        } else if (TrackEventCommit == msgId) {
            // commit() carries no data, so this hook takes no Bundle.
            commitInMainThread();
        } else if (TrackEventChargeRequest == msgId) {
            commitStartPurchase(bundle);
        } else if (TrackEventChargetSuccess == msgId) {
            commitPurchaseOk(bundle);
        } else if (TrackEventReward == msgId) {
            commitReward(bundle);
        } else if (TrackEventGamePurchase == msgId) {
            commitGamePurchase(bundle);
        } else if (TrackEventGameUse == msgId) {
            commitGameUse(bundle);
        }
    }

    protected void trackEventInGLThread(String event) {
        Message msg = new Message();
        msg.what = TrackEventMsg;
        Bundle bundle = new Bundle();
        bundle.putString("event", event);
        msg.setData(bundle);
        sendMessage(msg);
    }

    protected void trackEventLabelInGLThread(String event, String label) {
        Message msg = new Message();
        msg.what = TrackEvenLabelMsg;

        Bundle bundle = new Bundle();
        bundle.putString("event", event);
        bundle.putString("label", label);
        msg.setData(bundle);
        sendMessage(msg);
    }

    protected void trackEventLabelParameterInGLThread(String event, String label, HashMap<String, String> map) {
        Message msg = new Message();
        msg.what = TrackEventLabelParametersMsg;
        Bundle bundle = new Bundle();

        bundle.putString("event", event);
        bundle.putString("label", label);
        bundle.putSerializable("parameter", map);
        msg.setData(bundle);
        sendMessage(msg);
    }

    /**
     * The Bundle comes from genTrackChargeRequestBundle(), which a subclass can override to add
     * purchase details; the base version sends an empty one.
     */
    public void trackChargeRequest() {

        Message msg = new Message();
        msg.what = TrackEventChargeRequest;
        Bundle bundle = genTrackChargeRequestBundle();
        msg.setData(bundle);
        sendMessage(msg);
    }

    public Bundle genTrackChargeRequestBundle() {
        return new Bundle();
    }

    public void trackChargeSuccess() {
        Message msg = new Message();
        msg.what = TrackEventChargetSuccess;
        Bundle bundle = genTrackChargeSuccessBundle();
        msg.setData(bundle);
        sendMessage(msg);
    }

    public Bundle genTrackChargeSuccessBundle() {
        return new Bundle();
    }

    /**
     * Keys written here are the contract with commitReward; a subclass must read the same names.
     */
    public void trackReward(double virtualCurrencyAmount, String reason) {
        Message msg = new Message();
        msg.what = TrackEventReward;
        Bundle bundle = new Bundle();
        bundle.putDouble("virtualCurrencyAmount", virtualCurrencyAmount);
        bundle.putString("reason", reason);
        msg.setData(bundle);
        sendMessage(msg);
    }

    /**
     * The key is spelled virturalCurrency, and commitGamePurchase must read it with that exact
     * spelling.
     */
    public void trackGamePurchase(final String item, final int itemNum, final double virturalCurrency) {
        Message msg = new Message();
        msg.what = TrackEventGamePurchase;
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putInt("itemNumber", itemNum);
        bundle.putDouble("virturalCurrency", virturalCurrency);
        msg.setData(bundle);
        sendMessage(msg);
    }

    public void trackGameUse(final String item, final int itemNumber) {
        Message msg = new Message();
        msg.what = TrackEventGameUse;
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putInt("itemNumber", itemNumber);
        msg.setData(bundle);
        sendMessage(msg);
    }

    /**
     * A null argument is ignored, so the earlier value is kept; the same holds for the other
     * string setters below.
     */
    public void setAccountId(String accountId) {
        if (null != accountId) {
            m_accountId = accountId;
        }
    }

    public void setAccountType(String accountType) {
        if (null != accountType) {
            m_accountType = accountType;
        }
    }

    public void setAccountName(String accountName) {
        if (null != accountName) {
            m_accountName = accountName;
        }
    }

    /**
     * Any int is stored as given, with no range check; the same holds for setAge.
     */
    public void setLevel(int level) {
        m_level = level;
    }

    public void setGameServer(String server) {
        if (null != server) {
            m_server = server;
        }
    }

    public void setGameServerName(String serverName) {
        if (null != serverName) {
            m_serverName = serverName;
        }
    }

    public void setGender(boolean isFemal) {
        m_isFemal = isFemal;
    }

    public void setAge(int age) {
        m_age = age;
    }

    public void commit() {
        Message msg = new Message();
        msg.what = TrackEventCommit;
        sendMessage(msg);
    }

    /**
     * Empty hooks: a message whose hook is not overridden is received and dropped.
     */
    public void commitInMainThread() {

    }

    public void commitStartPurchase(Bundle bundle) {

    }

    public void commitPurchaseOk(Bundle bundle) {

    }

    public void commitReward(Bundle bundle) {

    }

    public void commitGamePurchase(Bundle bundle) {

    }

    public void commitGameUse(Bundle bundle) {

    }

    /**
     * Unlike the profile setters, null is stored here and replaces an earlier id.
     */
    public void setAppId(String appId) {
        m_appId = appId;
    }

    public void setAppKey(String appKey) {
        m_appKey = appKey;
    }

    public void doLogout() {

    }
}
