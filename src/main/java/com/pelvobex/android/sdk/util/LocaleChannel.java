/*
 * Derives a language tag from the device's default locale and returns the channel id read from the
 * ChannelConfig.properties asset, caching it in the PelvoBexData singleton. getLanguageTag builds
 * its lookup table lazily on its first call. getChannelId reads the asset only while the read flag
 * is unset, so later calls return the stored value even when it is null or empty.
 */
package com.pelvobex.android.sdk.util;

import android.content.Context;

import com.pelvobex.android.sdk.entity.PelvoBexData;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

public class LocaleChannel {

    private static final String logTag = LocaleChannel.class.getSimpleName();
    private static HashMap<String, HashMap<String, String>> localeMap = null;

    public static String getLanguageTag() {
        // The table currently maps only the "zh" language; its inner map turns a country or script
        // code into a suffix, with "default" as the fallback.
        if (ObjectUtils.isEmpty(localeMap)) {
            localeMap = new HashMap<String, HashMap<String, String>>();
            HashMap<String, String> mmap = new HashMap<String, String>();
            mmap.put("default", "cn");
            mmap.put("HANS", "cn");
            mmap.put("HANT", "tw");
            mmap.put("TW", "tw");
            localeMap.put("zh", mmap);
        }

        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // For zh with country TW the result is "zh-tw", and zh with an unlisted country such as SG
        // falls back to "zh-cn". Any other language, such as "en", is returned as is, without its
        // country.
        HashMap<String, String> match = localeMap.get(language);
        if (ObjectUtils.isNotEmpty(match)) {
            if (match.containsKey(country))
                language = language + "-" + match.get(country);
            else if (match.containsKey("default"))
                language = language + "-" + match.get("default");
        }

        return language;
    }

    public static String getChannelId(Context context) {
        // The flag is set even when the read fails, so a missing asset is not read again while the
        // flag stays set.
        if (!PelvoBexData.getInstance().isReadChannel()) {
            PelvoBexData.getInstance().setChannelID(readChannelId(context));
            PelvoBexData.getInstance().setReadChannel(true);
        }
        return PelvoBexData.getInstance().getChannelID();
    }

    /**
     * Returns "" when the asset cannot be opened, and null when the file has no pelvobex_channelid
     * entry.
     */
    private static String readChannelId(Context context) {
        String jChId = "";
        try (InputStream in = context.getAssets().open("ChannelConfig.properties")) {
            Properties props = new Properties();
            props.load(in);
            jChId = props.getProperty("pelvobex_channelid");
        } catch (IOException e) {

        }
        return jChId;
    }
}
