/*
 * Receives the parsed reply of an AbstractHttpTask; error replies built by RequestThread also
 * arrive through onSuccess.
 */
package com.pelvobex.android.sdk.http;

import org.json.JSONObject;

public interface JsonResultCallback {
	/**
	 * 接口请求成功
	 */
	void onSuccess(JSONObject json);

	/**
	 * 接口请求失败
	 */
	void onError();
}
