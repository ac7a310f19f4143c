/*
 * Singleton entry point of the SDK. init stores the app info and package name, applies the locale,
 * and registers broadcast receivers for the message and init actions before broadcasting
 * INITCOMPLETE. Later calls such as guest_login or bindFacebook submit an action task to
 * ActionQueue under a fixed key. Actions report to callers through broadcasts on package-prefixed
 * action strings, each received by the PelvoBexProcessReceiver kept in the static receivers map.
 */
package com.pelvobex.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.android.sdk.http.ProgressHandler;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.receiver.PelvoBexProcessReceiver;
import com.pelvobex.android.sdk.util.ActionQueue;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.Logger;
import com.pelvobex.android.sdk.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * PelvoBexSDK统一管理接口
 */
@SuppressWarnings("rawtypes")
public class PelvoBex {
    /**
     * Language codes that init reads back from PelvoBexInfo; init maps 5 to 9 onto locales and any
     * other value to English.
     */
    public static final int IDS_ENGLISH = 5;
    public static final int IDS_JAPAN = 6;
    public static final int IDS_KOREA = 7;
    public static final int IDS_TAIWAN = 8;
    public static final int IDS_CHINA = 9;

    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;//横屏
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;//竖屏
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;//横屏感应
    public static final int SCREEN_ORIENTATION_SENSOR_PORTRAIT = 7;//竖屏感应
    public static final String FORMAT_TIME_STAMP = "yyyyMMddHHmmssSSS";
    public final static String ERROR_MESSAGE = "key_error_message";
    private static PelvoBex instance;//实例
    public static final String TAG = PelvoBex.class.getSimpleName();

    public static boolean isGuestLogin = false;
    public static boolean isGuestFirstLogin = false;

    /**
     * Holds one receiver per action string. registerActionReceiver never replaces an entry, so
     * callers that need a new listener must unregister and remove the old one first, as the action
     * classes do.
     */
    static HashMap<String, PelvoBexProcessReceiver> receivers = new HashMap<String, PelvoBexProcessReceiver>();//处理Action

    /**
     * Listeners added through setMessageCallBack, without duplicates. clearAll empties this list,
     * so init drops any listener added before it.
     */
    static ArrayList<OnProcessListener> messageCallBacks = new ArrayList<>();
    private OnProcessListener messageListener;

    public static final String EXT = "ext_value";
    public static final String TPYE = "key_type";

    public static final String MENUITEM_NAME = "MENUITEM_NAME";

    public static final String KEY_ADSID = "ads_id";
    public static final String KEY_ORDER_CODE = "ordercode";
    public static final String KEY_GOODS_ID = "goodsid";

    private boolean initialized = false;

    /**
     * Created when the singleton is first constructed, so it uses whatever
     * ActivityHelper.getContext() returns at that moment. The result listeners post their messages
     * here.
     */
    ProgressHandler handler = new ProgressHandler(ActivityHelper.getContext(), new LoginMessageHandler(this));

    /**
     * 广播result错误信息
     *
     * @param action
     * @param msg
     */
    static void broadcastError(Context ctx, String action, String msg) {
        // Callers pass an empty string when no text is available, so receivers always find the
        // ERROR_MESSAGE key, possibly with an empty value.
        Bundle bundle = new Bundle();
        bundle.putString(ERROR_MESSAGE, msg);
        ActivityHelper.sendBroadcastWithBundle(action, ctx, bundle);
    }

    /**
     * 保存action
     */
    static void registerActionReceiver(String action, OnProcessListener processListener) {
        // Does nothing when the action already has a receiver, which keeps the first listener.
        // Otherwise the new receiver is registered on ActivityHelper.getContext() and then
        // recorded so it can be unregistered later.
        if (!receivers.containsKey(action)) {
            PelvoBexProcessReceiver receiver = new PelvoBexProcessReceiver(action, processListener);
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            ActivityHelper.registerAppReceiver(ActivityHelper.getContext(), receiver, filter);
            receivers.put(action, receiver);
        }
    }

    /**
     * 清理action
     */
    private static void clearAll() {
        if (ObjectUtils.isNotEmpty(messageCallBacks)) {
            messageCallBacks.clear();
        }


        // Every receiver is unregistered from ActivityHelper's context before the map is cleared,
        // so afterwards no action has a listener.
        if (ObjectUtils.isNotEmpty(receivers)) {
            for (Map.Entry<String, PelvoBexProcessReceiver> e : receivers.entrySet()) {
                PelvoBexProcessReceiver r = e.getValue();
                if (r != null) {
                    ActivityHelper.getContext().unregisterReceiver(r);
                }
            }

            receivers.clear();
        }
    }

    /**
     * 获得实例
     *
     * @return PelvoBex
     */
    public static PelvoBex getInstance() {
        // Created lazily on the first call and reused afterwards.
        if (instance == null)
            instance = new PelvoBex();
        return instance;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        // Every action string is this value plus a suffix, so the action strings depend on init
        // having stored it.
        return PelvoBexData.getInstance().getPackage_name();
    }

    /**
     * facebook绑定
     */
    public void bindFacebook(Activity activity, OnProcessListener listener) {
        // Ignored when no user is logged in; the listener then receives nothing.
        if (PelvoBexData.getInstance().isLogined()) {
            ActionQueue.getInstance().submit("bindFacebook", new BindFacebookAction(this, listener, activity));
        }
    }

    /**
     * 判断token
     */
    public void check_token(Activity activity, OnProcessListener listener) {
        // Submitted unconditionally; CheckTokenAction itself handles the case where there is no
        // saved user.
        ActionQueue.getInstance().submit("check_token", new CheckTokenAction(this, listener, activity));
    }

    /**
     * facebook登录
     */
    public void facebook_login(Activity activity, OnProcessListener listener) {
        // Only allowed while logged out; otherwise the call is dropped without any broadcast.
        if (!PelvoBexData.getInstance().isLogined()) {
            ActionQueue.getInstance().submit("facebook_login", new FacebookLoginAction(this, listener, activity));
        }
    }

    /**
     * 关闭sdk
     */
    public void finish(Context ctx) {
        MenuServiceHelper.stopMenuService(ctx);

        PelvoBexData.getInstance().setShowLogoButon(false);
        // Only the current login info is cleared here, not the last saved user, unlike the login
        // actions.
        PelvoBexData.getInstance().clearLoginInfo();
        clearAll();
    }

    /**
     * 获取FacebookLoginManager
     *
     * @return FacebookLoginManager
     */
    public FacebookLoginManager getFaceBookApiObject() {
        return FacebookLoginManager.getInstance();
    }

    /**
     * 获取PelvoBexUserInfo
     *
     * @return PelvoBexData.getInstance().getPelvoBexUserInfo or null
     */
    public PelvoBexUserInfo getUserInfo() {
        return isLogined() ? PelvoBexData.getInstance().getPelvoBexUserInfo() : null;
    }

    /**
     * 获取版本号
     */
    public String getVersion() {
        return "1.0.0.1";
    }

    /**
     * 游客登录
     */
    public void guest_login(Activity activity, OnProcessListener listener) {
        if (!PelvoBexData.getInstance().isLogined()) {
            ActionQueue.getInstance().submit("guest_login", new GuestLoginAction(this, listener, activity));
        }
    }

    /**
     * 初始化SDK
     *
     * @param appinfo  PelvoBexInfo
     * @param listener OnProcessListener
     */
    public void init(PelvoBexInfo appinfo, OnProcessListener listener) {
        if (appinfo == null) {
            Logger.error("PelvoBexInfo", "PelvoBexInfo不能为空");
            return;
        }

        if (appinfo.getCtx() == null) {
            Logger.error("PelvoBexInfo", "must do setCtx()");
            return;
        }

        // The listener is registered for the init action before the init error broadcast is sent.
        if (ObjectUtils.isEmpty(appinfo.getAppId()) || ObjectUtils.isEmpty(appinfo.getAppKey())) {
            Context ctx = appinfo.getCtx();
            // Built from the Context's package name because PelvoBexData's package name is only
            // stored further down, after this early return.
            String initAction = ctx.getPackageName().concat("_APPAAME_ACTION_INIT");
            // ActivityHelper is initialised before registerActionReceiver, which registers on
            // ActivityHelper.getContext().
            ActivityHelper.init(ctx);
            registerActionReceiver(initAction, listener);
            Bundle bundle = new Bundle();
            bundle.putString(ERROR_MESSAGE, "must set appid and appkey");
            ActivityHelper.sendBroadcastWithBundle(initAction, ctx, bundle);
            return;
        }

        ActivityHelper.init(appinfo.getCtx());
        PelvoBexData.getInstance().setCanShowWelcomeToast(false);
        String package_name = appinfo.getCtx().getPackageName();
        Logger.info(TAG, "当前包名: " + package_name);
        PelvoBexData.getInstance().setPackage_name(package_name);
        PelvoBexData.getInstance().setAppinfo(appinfo);
        // The language is set to IDS_TAIWAN here before it is read back below, so any value the
        // caller set is replaced.
        appinfo.setLanguage(IDS_TAIWAN);//set use IDS_TAIWAN

        if (appinfo != null) {
            int language = appinfo.getLanguage();

            Resources resources = appinfo.getCtx().getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();

            // Example: getLanguage() returning 8 (IDS_TAIWAN) selects Locale.TAIWAN, while an
            // unknown value such as 3 falls to the final branch and selects English.
            if (language == PelvoBex.IDS_ENGLISH) {
                config.locale = java.util.Locale.ENGLISH;
            } else if (language == PelvoBex.IDS_JAPAN) {
                config.locale = java.util.Locale.JAPANESE;
            } else if (language == PelvoBex.IDS_KOREA) {
                config.locale = java.util.Locale.KOREAN;
            } else if (language == PelvoBex.IDS_TAIWAN) {
                config.locale = java.util.Locale.TAIWAN;
            } else if (language == PelvoBex.IDS_CHINA) {
                config.locale = java.util.Locale.CHINESE;
            } else {
                config.locale = java.util.Locale.ENGLISH;
            }

            // Applies the chosen locale to the app context's Resources, so later resource lookups
            // use it.
            resources.updateConfiguration(config, dm);
        }

        // Without a Facebook id in the app info, init does not initialise the Facebook login
        // manager.
        if (ObjectUtils.isNotEmpty(appinfo.getFacebookId())) {
            this.getFaceBookApiObject().init(appinfo);
        }

        // Clearing first matters on a repeated init. registerActionReceiver skips existing keys,
        // so the old message and init listeners would otherwise stay attached. This call also
        // empties messageCallBacks.
        clearAll();
        messageListener = new ProcessListenerDispatcher(this);
        registerActionReceiver(getPackageName().concat("_APPAAME_ACTION_MESSAGE_POSTFIX"), messageListener);
        registerActionReceiver(getPackageName().concat("_APPAAME_ACTION_INIT"), listener);

        MenuServiceHelper.startMenuService(appinfo.getCtx(), package_name);

        Context ctx = appinfo.getCtx();
        // Sent last, after the init receiver is registered, so the caller's listener receives
        // INITCOMPLETE.
        ActivityHelper.sendCodeBroadcast(PelvoBexData.getInstance().getPackage_name().concat("_APPAAME_ACTION_INIT"), PelvoBexCode.INITCOMPLETE, ctx);
    }

    /**
     * 查看用户是否登录帐号
     */
    public boolean isLogined() {
        return PelvoBexData.getInstance().isLogined();
    }

    /**
     * 用户注销
     */
    public void loginOut() {
        // Only runs when logged in; LogoutAction then clears the login info.
        if (PelvoBexData.getInstance().isLogined()) {
            ActionQueue.getInstance().submit("loginOut", new LogoutAction(this));
        }
    }

    /**
     * 回调facebook
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hosts call this from their Activity's onActivityResult; the arguments are passed through
        // unchanged.
        this.getFaceBookApiObject().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 移除回调监听
     */
    public void removeMessageCallBack(OnProcessListener msgCallBack) {
        // Recreates the list if it is null, then removes the listener only if it is non-null and
        // present, so removing an unknown listener does nothing.
        if (messageCallBacks == null) {
            messageCallBacks = new ArrayList<>();
        }

        if (ObjectUtils.isNotNull(msgCallBack)) {
            if (messageCallBacks.contains(msgCallBack)) {
                messageCallBacks.remove(msgCallBack);
            }
        }
    }

    /**
     * 设置回调监听
     */
    public void setMessageCallBack(OnProcessListener callBack) {
        if (messageCallBacks == null) {
            messageCallBacks = new ArrayList<>();
        }

        // Null and already-present listeners are ignored, so adding the same listener twice keeps
        // a single entry.
        if (ObjectUtils.isNotNull(callBack)) {
            if (!messageCallBacks.contains(callBack)) {
                messageCallBacks.add(callBack);
            }
        }
    }

    /**
     * 是否显示log
     */
    public void setShowLog(boolean isshowLog) {
        PelvoBexData.getInstance().setShowLog(isshowLog);
    }

}
