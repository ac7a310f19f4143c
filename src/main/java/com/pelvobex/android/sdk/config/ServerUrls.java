/*
 * Holds the server endpoints as strings concatenated from BASE_URL during class initialization.
 * BASE_URL comes from System.getProperty, so it is not a compile-time constant. As a result these
 * fields are not inlined into callers, and every caller reads the one value fixed at load. Where
 * an endpoint already carries a query string, HttpGetTask joins extra parameters with "&" instead
 * of "?".
 */
package com.pelvobex.android.sdk.config;

public final class ServerUrls {

	/**
	 * Every endpoint below is built from this base, so changing it moves all requests. The system
	 * property pelvobex.server.url, read once when this class loads, points it at another server.
	 */
	private static final String BASE_URL = System.getProperty("pelvobex.server.url", "https://ins-asia.sdkservice.example");

	// 设备信息服务器
	public static final String DEVICE_URL = BASE_URL + "/device.php?v=3";
	/**
	 * No query string here, so the first parameter HttpGetTask appends starts with "?".
	 */
	public static final String VERSION_URL = BASE_URL + "/version.php";

	/**
	 * Each gact URL fixes its script, gact value and v value in the query; for example
	 * GACT_HK_401_URL with the parameter (x,1) becomes ".../gact_hk.php?gact=401&v=2&x=1".
	 */
	public static final String GACT_HK_401_URL = BASE_URL + "/gact_hk.php?gact=401&v=2";
	public static final String GACT_ANDROID_113_URL = BASE_URL + "/gact_android.php?gact=113&v=2";
	// yd passport bind
	public static final String PASSPORT_BIND_YD_URL = BASE_URL + "/passport_bind_yd.php";
	// network passport bind
	public static final String PASSPORT_BIND_NETWORK_URL = BASE_URL + "/passport_bind_network.php";

	public static final String GACT_ANDROID_113_ALT_URL = BASE_URL + "/gact_android.php?gact=113&v=2";
	public static final String GACT_ANDROID_111_URL = BASE_URL + "/gact_android.php?gact=111&v=2";
	public static final String GACT_HK_114_URL = BASE_URL + "/gact_hk.php?gact=114&v=2";
	public static final String GACT_ANDROID_116_URL = BASE_URL + "/gact_android.php?gact=116&v=2";
	public static final String GACT_ANDROID_117_URL = BASE_URL + "/gact_android.php?gact=117&v=2";
	// game user
	public static final String GAME_USER_URL = BASE_URL + "/game_user.php?v=1";
	public static final String MODIFY_NICKNAME_URL = BASE_URL + "/modify_nickname.php";
	public static final String MODIFY_EMAIL_URL = BASE_URL + "/modify_email.php";

	public static final String AGREEMENT_URL = BASE_URL + "/Agreement.php";

	// 公告
	public static final String NOTICE_URL = BASE_URL + "/notice.php";

	public static final String GACT_HK_210_URL = BASE_URL + "/gact_hk.php?gact=210&v=2";
	/**
	 * The gact_jp endpoints send v=4, while the gact_hk and gact_android ones send v=2.
	 */
	public static final String GACT_JP_112_URL = BASE_URL + "/gact_jp.php?gact=112&v=4";
	public static final String GACT_HK_112_URL = BASE_URL + "/gact_hk.php?gact=112&v=2";
	public static final String GACT_ANDROID_115_URL = BASE_URL + "/gact_android.php?gact=115&v=2";
	public static final String GACT_HK_211_URL = BASE_URL + "/gact_hk.php?gact=211&v=2";
	public static final String GACT_JP_119_URL = BASE_URL + "/gact_jp.php?gact=119&v=4";
	public static final String GACT_JP_116_URL = BASE_URL + "/gact_jp.php?gact=116&v=4";
	public static final String GACT_JP_113_URL = BASE_URL + "/gact_jp.php?gact=113&v=4";

	// 意见反馈
	public static final String FEEDBACK_PROBLEM_URL = BASE_URL + "/feedback.php?act=problem_submit";
	public static final String FEEDBACK_ACCOUNT_URL = BASE_URL + "/feedback.php?act=account_submit";
	/**
	 * Same script as the two above but with no fixed act, so HttpGetTask starts its parameters
	 * with "?".
	 */
	public static final String FEEDBACK_URL = BASE_URL + "/feedback.php";

}
