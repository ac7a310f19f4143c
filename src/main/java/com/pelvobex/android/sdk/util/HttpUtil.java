/*
 * Wraps Apache HttpClient GET requests and response reading, and checks device connectivity.
 * httpGet builds a new client on each call and returns the raw response. readBodyUtf8 passes the
 * response through isSuccessful, so only a 200 response yields a body string; any other status, a
 * null response or a read error yields null. isNetworkConnected is independent of the rest and
 * needs only a Context.
 */
package com.pelvobex.android.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/** 网络连接工具类 */
public class HttpUtil {
	private static final String TAG = HttpUtil.class.getSimpleName();
	static int retryCount = 1;

	/**
	 * 读取服务器请求的数据<br>
	 * 
	 * @param response
	 * @param charset
	 * @return content
	 */
	private static String readBody(HttpResponse response, String charset) {
		HttpEntity httpEntity = null;
		// A non-200 response leaves httpEntity null, so its body is never read.
		if (isSuccessful(response)) {
			httpEntity = response.getEntity();
		}

		String content = null;
		if (ObjectUtils.isNotNull(httpEntity)) {
			try {
				content = EntityUtils.toString(httpEntity, charset);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return content;
	}

	public static HttpResponse httpGet(String url, String userAgent) throws IOException {
		HttpResponse response = null;
		// A null or empty url skips the request and returns null, which isSuccessful then reports
		// as no response.
		if (ObjectUtils.isNotEmpty(url)) {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Timeouts are in milliseconds: 10 000 to connect and 45 000 for the socket read
			// timeout.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 45000);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpGet httpGetMsg = new HttpGet(url);
			if (ObjectUtils.isNotEmpty(userAgent)) {
				httpGetMsg.addHeader("User-Agent1", userAgent);
			}
			// Network failures propagate to the caller as IOException.
			response = httpclient.execute(httpGetMsg);
		}
		return response;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			// Returns true at the first network of any type that reports connected. No connected
			// network, or no ConnectivityManager, gives false.
			NetworkInfo info[] = manager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断数据是否发送成功<br>
	 * 
	 * @param response
	 * @return 发送成功返回true
	 */
	public static boolean isSuccessful(HttpResponse response) {
		boolean isSuccessful = false;
		try {
			if (ObjectUtils.isNotNull(response)) {
				// Only exactly 200 counts as success; 201 or 204 are logged as failures.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					isSuccessful = true;
					Logger.debug(TAG, "发送成功！");
				} else {
					String info = response.getStatusLine().toString();
					Logger.debug(TAG, "发送失败:" + info);
				}
			} else {
				Logger.debug(TAG, "服务器无响应！");
			}
		} catch (Exception e) {
			// Any exception while reading the status line is printed and counts as a failure.
			e.printStackTrace();
		}

		return isSuccessful;
	}

	/**
	 * 读取服务器请求的数据(UTF8)<br>
	 * 
	 * @param response
	 * @return content
	 */
	public static String readBodyUtf8(HttpResponse response) {
		return readBody(response, "UTF-8");
	}

}
