/*
 * Assembles the device, locale, network and account fields sent with requests into one query
 * string, then Base64-encodes it behind a "0" prefix. Account values come from the PelvoBexData
 * singleton and the language and channel from LocaleChannel. The device id is hashed from the
 * first usable source: the MAC, a UUID stored as RC4 hex, the serial number, or the build fields.
 * getUuid and getBssid create their stored files on first use, so later calls read those values
 * back. The one-argument overload returns only a fixed version and the given type as name-value
 * pairs.
 */
package com.pelvobex.android.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;

import com.pelvobex.android.sdk.entity.PelvoBexData;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    private static final String logTag = RequestParams.class.getSimpleName();

    /**
     * Holds the last value returned by buildParams(). It is static and unsynchronized, so
     * concurrent callers overwrite each other.
     */
    private static String lastSignature = null;

    /**
     * Joins key=value pairs with "&" and returns them Base64-encoded behind a "0" prefix. The
     * account values (login, loginkey, nickname, usercode, the tokens and fb_id) are
     * percent-encoded, so a value containing "&" or "=" stays one value.
     */
    public static String buildParams() {
        ConnectivityManager connManager = (ConnectivityManager) ActivityHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // networkInfo is null when there is no active network, which leaves net empty; a Wi-Fi
        // network gives 1 and any other type gives 2.
        final NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        // elapsedRealtime counts time since boot, so time - currentTime is the wall-clock moment
        // of boot, which is formatted and MD5-hashed into sd.
        long currentTime = SystemClock.elapsedRealtime();
        long time = System.currentTimeMillis();

        String id = getDeviceId();

        StringBuilder sb = new StringBuilder();
        // The field order here is the order sent. Values not passed through Uri.encode are
        // appended raw. The token is sent both as token and as usertoken, and getUuid is called
        // separately for uuid and for sq.
        sb
                .append("sid")
                .append("=")
                .append(id)
                .append("&dt")
                .append("=")
                .append(50)
                .append("&mtype")
                .append("=")
                .append(Build.MANUFACTURER)
                .append("&lang")
                .append("=")
                .append(LocaleChannel.getLanguageTag())
                .append("&net")
                .append("=")
                .append(networkInfo != null ? ("wifi".equalsIgnoreCase(networkInfo.getTypeName()) ? "1" : "2") : "")
                .append("&mac")
                .append("=")
                .append(ActivityHelper.getMacAddress())
                .append("&osver")
                .append("=")
                .append(Build.VERSION.RELEASE)
                .append("&sdkver")
                .append("=")
                .append("1.0.0.1")
                .append("&sdktype")
                .append("=")
                .append(4)
                .append("&adtid")
                .append("=")
                .append("")
                .append("&token")
                .append("=")
                .append(Uri.encode(PelvoBexData.getInstance().getToken()))
                .append("&openid")
                .append("=")
                .append("")
                .append("&pid")
                .append("=")
                .append(PelvoBexData.getInstance().getAppId())
                .append("&pt")
                .append("=")
                .append(11)
                .append("&ch")
                .append("=")
                .append(LocaleChannel.getChannelId(ActivityHelper.getContext()))
                .append("&ver")
                .append("=")
                .append(ActivityHelper.getAppVersionName())
                .append("&uno")
                .append("=")
                .append("")
                .append("&login")
                .append("=")
                .append(Uri.encode(PelvoBexData.getInstance().getUserId()))
                .append("&loginkey")
                .append("=")
                .append(Uri.encode(PelvoBexData.getInstance().getLoginKey()))
                .append("&nickname")
                .append("=")
                .append(Uri.encode(PelvoBexData.getInstance().getNickName()))
                .append("&mode")
                .append("=")
                .append(PelvoBexData.getInstance().getLoginType())
                .append("&isbbsbind")
                .append("=")
                .append("")
                .append("&usercode")
                .append("=")
                .append(Uri.encode(PelvoBexData.getInstance().getUsercode()))
                .append("&usertoken")
                .append("=")
                .append(Uri.encode(PelvoBexData.getInstance().getToken()))
                .append("&sd").append("=")
                .append(HashUtil.md5(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(time - currentTime))))
                .append("&uuid").append("=")
                .append(getUuid())
                .append("&sq").append("=")
                .append(getUuid())
                .append("&bssid").append("=")
                .append(getBssid())
                .append("&lbssid").append("=");

        // read after getBssid(), which may have just stored the value
        String lbssid = Rc4Codec.decryptFromHex(FileUtils.readFile(FileUtils.getFilesDirPath().concat("pelvobex_ua_ul")));
        // A missing or empty stored value is sent as an empty lbssid.
        if (!ObjectUtils.isNotEmpty(lbssid))
            lbssid = "";

        // The md5 field hashes the MAC, device id, app id, user id, login type and app key joined
        // with no separators, then lowercases the hex.
        sb
                .append(lbssid)
                .append("&logintype").append("=")
                .append(PelvoBexData.getInstance().getLoginType())
                .append("&system").append("=").append("Android")
                .append("&md5").append("=")
                .append(HashUtil.md5(String.format("%s%s%d%s%s%s",
                        ActivityHelper.getMacAddress(),
                        getDeviceId(),
                        PelvoBexData.getInstance().getAppId(),
                        PelvoBexData.getInstance().getUserId(),
                        PelvoBexData.getInstance().getLoginType(),
                        PelvoBexData.getInstance().getAppKey())).toLowerCase())
                .append("&fb_id=").append(Uri.encode(PelvoBexData.getInstance().getFBid()))
                .append("&ch-lang").append("=")
                .append(PelvoBexData.getInstance().getAppinfo().getLanguageCur());
        // query.getBytes() uses the platform charset before Base64 encoding, and the "0" is
        // prepended to the encoded text.
        String query = sb.toString();
        // Base64-encoded query behind a "0" prefix
        if (ObjectUtils.isNotEmpty(query))
            query = String.format("%s%s%s", "0", "", ObjectUtils.isNotEmpty(query) ? Base64Util.encode(query.getBytes()) : query);
        else
            query = null;
        lastSignature = query;
        return query;
    }

    /**
     * Returns a new list holding v=3 and the caller's type; it reads no device or account state.
     */
    public static ArrayList<NameValuePair> buildParams(String type) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("v", "3"));
        params.add(new BasicNameValuePair("type", type));

        return params;

    }

    private static String getDeviceId() {
        String macId = ActivityHelper.getMacAddress();
        // An empty MAC or one of the two placeholder MACs falls through to the stored UUID, and an
        // empty UUID falls through to the serial number.
        if (ObjectUtils.isEmpty(macId) || isPlaceholderMac(macId))
            macId = getUuid();
        if (ObjectUtils.isEmpty(macId) || isPlaceholderMac(macId))
            macId = getSerialNumber();

        String id = macId;
        // Only when all three sources are empty does the id become "35" followed by one digit per
        // build field, each the field's length mod 10; for example, a BOARD of length 12
        // contributes 2.
        if (ObjectUtils.isEmpty(id)) {
            StringBuilder localBuilder = new StringBuilder("35");
            localBuilder.append(Build.BOARD.length() % 10)
                    .append(Build.BRAND.length() % 10)
                    .append(Build.CPU_ABI.length() % 10)
                    .append(Build.DEVICE.length() % 10)
                    .append(Build.DISPLAY.length() % 10)
                    .append(Build.HOST.length() % 10)
                    .append(Build.ID.length() % 10)
                    .append(Build.MANUFACTURER.length() % 10)
                    .append(Build.MODEL.length() % 10)
                    .append(Build.PRODUCT.length() % 10)
                    .append(Build.TAGS.length() % 10)
                    .append(Build.TYPE.length() % 10)
                    .append(Build.USER.length() % 10); //13 digits
            id = localBuilder.toString();
        }

        // Every source is MD5-hashed, so callers get the same format whichever source was used.
        return HashUtil.md5(id);
    }

    private static boolean isPlaceholderMac(String macId) {
        return macId.equals("02:00:00:00:00:00") || macId.equals("00:00:00:00:00:00");
    }

    private static String getSerialNumber() {
        String serialnum = null;
        try {
            // SystemProperties is reached by reflection, and any failure leaves serialnum null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // get is a static method, so the receiver passed to invoke is ignored.
            serialnum = (String) get.invoke(c, "ro.serialno");
        } catch (Exception localException) {

        }
        return serialnum;
    }

    private static String getUuid() {
        // The stored UUID is RC4 hex text, and an empty decoded value makes createUuid generate
        // and store a new one.
        String uuid = Rc4Codec.decryptFromHex(FileUtils.readFile(FileUtils.getFilesDirPath().concat("pelvobex_ua_uuid_ul")));
        if (ObjectUtils.isEmpty(uuid))
            uuid = createUuid();
        if (!ObjectUtils.isNotEmpty(uuid))
            uuid = "";
        return uuid;
    }

    private static String createUuid() {
        String uuid = UUID.randomUUID().toString();
        try {
            // A failed write is only printed; the new UUID is still returned, but the next call
            // finds nothing stored and creates another.
            FileUtils.writeFile(Rc4Codec.encryptToHex(uuid), FileUtils.getFilesDirPath(), "pelvobex_ua_uuid_ul");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }

    /**
     * Returns the current Wi-Fi BSSID, or "" when Wi-Fi is unavailable or the lookup throws. Also
     * stores it in pelvobex_ua_ul only when that file holds nothing.
     */
    private static String getBssid() {
        String bssid = "";
        try {
            WifiManager wm = (WifiManager) ActivityHelper.getContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // getBSSID can return null, which is turned into "" below.
            bssid = info.getBSSID();
        } catch (Exception e) {

        }
        if (ObjectUtils.isEmpty(bssid))
            bssid = "";
        try {
            String uuid = Rc4Codec.decryptFromHex(FileUtils.readFile(FileUtils.getFilesDirPath().concat("pelvobex_ua_ul")));
            // Only an empty stored value is overwritten, so once a non-empty BSSID is saved, later
            // ones are not written and lbssid keeps the first one recorded.
            if (ObjectUtils.isEmpty(uuid))
                FileUtils.writeFile(Rc4Codec.encryptToHex(bssid), FileUtils.getFilesDirPath(), "pelvobex_ua_ul");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bssid;
    }
}
