/*
 * Holds the result code and desc text shared by server replies, reading and writing them under the
 * JSON keys "result" and "desc".
 */
package com.pelvobex.android.sdk.entity;

import com.pelvobex.android.sdk.util.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultEntity extends BaseEntity {
	private int result;
	private String desc;

	public ResultEntity() {
	}

	/**
	 * The string becomes desc and result stays 0, so isSuccess is false.
	 */
	public ResultEntity(String result) {
		this.result = 0;
		this.desc = result;
	}

	/**
	 * Invalid JSON only prints the error, leaving result 0 and desc null.
	 */
	public ResultEntity(String resultJsonStr, byte convert) {
		try {
			parseJson(new JSONObject(resultJsonStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getDesc() {
		return this.desc;
	}

	public final int getResult() {
		return this.result;
	}

	public boolean isSuccess() {
		return this.result == 1;
	}

	public void parseJson(JSONObject jsonObject) {
		if (ObjectUtils.isNotEmpty(jsonObject)) {
			this.result = jsonObject.optInt("result");
			this.desc = jsonObject.optString("desc");
		}
	}

	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("result", this.result).put("desc", this.desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
