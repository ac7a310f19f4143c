/*
 * Performs a GET request for AbstractHttpTask. executeRequest joins the URL and the optional
 * name–value parameters into one query string, logs it and hands it to HttpUtil.httpGet with the
 * user agent. Construction itself starts the request.
 */
package com.pelvobex.android.sdk.http;

import android.net.Uri;

import com.pelvobex.android.sdk.util.HttpUtil;
import com.pelvobex.android.sdk.util.Logger;
import com.pelvobex.android.sdk.util.ObjectUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

/**
 * 用异步线程执行HTTP的GET接口
 *
 */
public class HttpGetTask extends AbstractHttpTask {

	private static final String TAG = HttpGetTask.class.getSimpleName();
	public HttpGetTask(String requestUrl, String userAgent,
			JsonResultCallback callback) {
		this.requestUrl = requestUrl;
		this.userAgent = userAgent;
		this.callback = callback;
		// execute comes last, so the worker thread it starts sees every field already set.
		this.execute();
	}

	public HttpGetTask(String requestUrl,
			ArrayList<NameValuePair> params, String userAgent,
			JsonResultCallback callback) {
		this.requestUrl = requestUrl;
		this.params = params;
		this.userAgent = userAgent;
		this.callback = callback;
		this.execute();
	}

	@Override
	public final HttpResponse executeRequest() throws IOException {
		StringBuffer strURL = new StringBuffer();
		strURL.append(requestUrl);
		// With a null or empty parameter list the URL is requested exactly as given.
		if (ObjectUtils.isNotEmpty(this.params)) {

			for (NameValuePair entry : this.params) {
				if (ObjectUtils.isNotNull(entry)) {
					// The first parameter gets "?" unless the URL already has one. Names and values
					// are percent-encoded and null entries are skipped. For example "a.php?v=1"
					// plus (x,2) gives "a.php?v=1&x=2".
					if (strURL.toString().contains("?")) {
						// 参数串联
						strURL.append("&");
						strURL.append(Uri.encode(entry.getName()));
						strURL.append("=");
						strURL.append(Uri.encode(entry.getValue()));
					} else {
						// Only reached by the first non-null entry when the URL has no "?":
						// "b.php" with (x,1),(y,2) gives "b.php?x=1&y=2".
						strURL.append("?");
						strURL.append(Uri.encode(entry.getName()));
						strURL.append("=");
						strURL.append(Uri.encode(entry.getValue()));
					}
				}
			}
		}
		String realUrl = strURL.toString();
		Logger.info(TAG, realUrl);
		return HttpUtil.httpGet(realUrl, userAgent);
	}
}
