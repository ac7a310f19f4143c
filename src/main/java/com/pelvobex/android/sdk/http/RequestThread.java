/*
 * Runs one AbstractHttpTask request off the calling thread and answers through the task's
 * callback. A request that throws becomes a timeout or request-fail error JSON. A successful
 * response body is read as UTF-8 and parsed. Either result goes to callback.onSuccess on this
 * thread.
 */
package com.pelvobex.android.sdk.http;

import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.HttpUtil;
import com.pelvobex.android.sdk.util.Logger;
import com.pelvobex.android.sdk.util.ObjectUtils;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 用异步线程执行HTTP接口的线程
 *
 */
final class RequestThread extends Thread {

	final AbstractHttpTask owner;

	RequestThread(AbstractHttpTask owner){
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();
		try {
			HttpResponse result = null;
			JSONObject jsonObject = null;
			try {
				result = this.owner.executeRequest();
			} catch (Exception e) {
				e.printStackTrace();

				Logger.error(AbstractHttpTask.TAG, "error msg"+ e.getMessage());

				// The three timeout types get the timeout text, and any other exception gets the
				// request-fail text.
				if (e instanceof TimeoutException
				        || e instanceof ConnectTimeoutException
				        || e instanceof SocketTimeoutException) {
					jsonObject = this.owner.createErrorJson(ActivityHelper
					        .getString(ActivityHelper
					                .getStringResourceId("pelvobex_hint_http_request_timeout")));
				} else {
					jsonObject = this.owner.createErrorJson(ActivityHelper
					        .getString(ActivityHelper
					                .getStringResourceId("pelvobex_hint_http_request_fail")));
				}
				result = null;
			}

			// Requires a response that is both present and successful. A request that threw keeps
			// its timeout or request-fail error JSON; anything else becomes the request-fail one
			// below.
			if (ObjectUtils.isNotNull(result) && HttpUtil.isSuccessful(result)) {
				String res = HttpUtil.readBodyUtf8(result);
				jsonObject = this.owner.parseResponse(res);
			}

			if (jsonObject == null) {
				jsonObject = this.owner
				        .createErrorJson(ActivityHelper
				                .getString(ActivityHelper
				                        .getStringResourceId("pelvobex_hint_http_request_fail")));
			}

			// Called on this worker thread, not the handler's, so a callback that touches views
			// has to switch threads itself.
			this.owner.callback.onSuccess(jsonObject);

		} catch (Exception e) {
			// An exception from reading, parsing or the callback itself ends up here and is
			// reported through the handler as onError.
			this.owner.notifyError(e);
			e.printStackTrace();
		}
	}
}
