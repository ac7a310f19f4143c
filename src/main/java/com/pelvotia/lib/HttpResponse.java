/*
 * Filled in through setters and read back by a task's callback, as ExampleRunner does with the
 * status code and description.
 */
package com.pelvotia.lib;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The status line and headers of an answer.
 */
public class HttpResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private int mStatusCode;
	private String mDescription;
	private HashMap<String, String> mHeaders = new HashMap<String, String>();

	public int getStatusCode() {
		return mStatusCode;
	}

	public void setStatusCode(int statusCode) {
		mStatusCode = statusCode;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public HashMap<String, String> allHeaders() {
		return mHeaders;
	}

	/**
	 * The map keeps one value per key, so a header added twice keeps only the last value.
	 */
	public void addHttpHeader(String key, String value) {
		mHeaders.put(key, value);
	}
}
