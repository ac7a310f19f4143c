/*
 * Base for background HTTP requests that deliver a JSONObject to a JsonResultCallback. execute
 * starts a RequestThread, which calls the subclass's executeRequest and turns the body into JSON
 * with parseResponse. That thread then calls callback.onSuccess itself. Unexpected failures go
 * through notifyError to a ResultHandler, which calls onError on the handler's thread.
 */
package com.pelvobex.android.sdk.http;

import android.os.Handler;
import android.os.Message;

import com.pelvobex.android.sdk.entity.ResultEntity;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 异步HTTP的抽象类
 *
 */
public abstract class AbstractHttpTask {
	static final String TAG = AbstractHttpTask.class.getSimpleName();
	JsonResultCallback callback;
	String requestUrl;
	ArrayList<NameValuePair> params;
	Handler handler;
	String userAgent;
	String statusCode = "0";
	int retries = 0;
	boolean useNetwork = true;

	public abstract HttpResponse executeRequest() throws IOException;

	public static JSONObject createErrorJson(String errorMsg) {
		return new ResultEntity(errorMsg).toJson();
	}

	/**
	 * The handler binds to the looper of the thread that constructs the task, so onError runs
	 * there; building a task on a thread without a looper throws.
	 */
	public AbstractHttpTask() {
		handler = new ResultHandler(this);
	}

	/**
	 * With useNetwork at its default true, parsing goes through JsonParser with statusCode and
	 * retries. A null result there, or a failed direct parse, both yield the request-fail error
	 * JSON.
	 */
	final JSONObject parseResponse(String result) {
		JSONObject obj = null;
		if (!useNetwork) {
			try {
				obj = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
				obj = createErrorJson(ActivityHelper
				        .getString(ActivityHelper
				                .getStringResourceId("pelvobex_hint_http_request_fail")));
			}
		} else {
			obj = JsonParser.parseJsonAt(statusCode, retries, result);
			if (obj == null) {
				obj = createErrorJson(ActivityHelper
				        .getString(ActivityHelper
				                .getStringResourceId("pelvobex_hint_http_request_fail")));
			}
		}
		return obj;
	}

	/**
	 * 触发执行
	 */
	public final void execute() {
		new RequestThread(this).start();
	}

	/**
	 * 为主线程发送错误消息
	 * 
	 */
	public final void notifyError(Object obj) {
		Message msg = handler.obtainMessage();
		// Must match the code ResultHandler checks; that handler does not read the attached
		// object.
		msg.what = -8888;
		if (obj != null) {
			msg.obj = obj;
		}
		handler.sendMessage(msg);
	}

}
