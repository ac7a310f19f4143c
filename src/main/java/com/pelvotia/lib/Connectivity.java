/*
 * Watches network changes for the game activity and forwards them to native code. The shared
 * instance registers itself as a receiver for connectivity broadcasts on the activity saved by
 * init(), so init() must run before any lifecycle call. On each connectivity broadcast it asks the
 * connectivity service whether an active network is available and passes that flag to native code.
 * The static helpers query the service directly through the game activity and need no instance.
 */
package com.pelvotia.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Connectivity extends BroadcastReceiver {
    /**
     * Lazily created shared instance; getInstance() builds it on the first call and returns the
     * same object after that.
     */
    private static Connectivity sConnectivity = null;
    /**
     * True while registered; keeps repeated onCreate/onStart/onRestart/onResume calls from
     * registering twice and onDestroy from unregistering when not registered.
     */
    private boolean mHasCreate = false;
    private Activity mActivity = null;

    public static Connectivity getInstance() {
        if (sConnectivity == null) {
            sConnectivity = new Connectivity();
        }

        return sConnectivity;
    }

    public void init() {
        mActivity = LibMain.getsGameActivity();
    }

    /**
     * False when there is no active network; otherwise whether that network is available.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) LibMain.getsGameActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }

        return false;
    }

    /**
     * 判断WIFI网络是否可用
     */
    public static boolean isWifiConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) LibMain.getsGameActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWiFiNetworkInfo != null) {
            return mWiFiNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 判断MOBILE网络是否可用
     */
    public static boolean isMobileConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) LibMain.getsGameActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobileNetworkInfo != null) {
            return mMobileNetworkInfo.isAvailable();
        }
        return false;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        log(action + " " + ConnectivityManager.CONNECTIVITY_ACTION);

        // Other actions are logged and ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean hasNetwork = isNetworkConnected();
            log(action + " hasNetwork " + hasNetwork);
            didConnectivityChange(hasNetwork);
        }
    }

    protected void log(String log) {
        Log.d("Connectivity", "Connectivity " + log);
    }

    public void onCreate() {
        createRegisterReceviver();
    }

    public void onDestroy() {
        unregisterRecevier();
    }

    public void onResume() {
        createRegisterReceviver();
    }

    /**
     * Pausing and stopping leave the receiver registered, so changes still reach native code until
     * onDestroy.
     */
    public void onPause() {

    }

    public void onStart() {
        createRegisterReceviver();
    }

    public void onRestart() {
        createRegisterReceviver();
    }

    public void onStop() {

    }

    protected void createRegisterReceviver() {
        if (!mHasCreate) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // 设置优先级
            filter.setPriority(1000);
            // Needs mActivity set by init(); the receiver is registered on this activity, so the
            // same activity must unregister it.
            mActivity.registerReceiver(this, filter);
            mHasCreate = true;
        }
    }

    protected void unregisterRecevier() {
        if (mHasCreate) {
            mActivity.unregisterReceiver(this);
            mHasCreate = false;
        }
    }

    private static native void didConnectivityChange(boolean hasConnected);
}
