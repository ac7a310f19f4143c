package com.pelvotia.lib;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What an HttpTask sends. The final URL is the current one once a retry has set it, else the URL.
 */
public class HttpRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mURL;
	private String mCurrentURL;
	/**
	 * GET unless setHttpMethod changes it.
	 */
	private String mHttpMethod = "GET";
	private byte[] mHttpBody;
	/**
	 * In seconds.
	 */
	private int mTimeout = 30;
	private HashMap<String, String> mHeaders = new HashMap<String, String>();
	private String mCandidateHost;

	public String getURL() {
		return mURL;
	}

	public void setURL(String url) {
		mURL = url;
	}

	public String getCurrentURL() {
		return mCurrentURL;
	}

	public void setCurrentURL(String url) {
		mCurrentURL = url;
	}

	/**
	 * A null current URL means no retry has set one, so the request goes to its own URL.
	 */
	public String getFinalURL() {
		return mCurrentURL != null ? mCurrentURL : mURL;
	}

	public String getHttpMethod() {
		return mHttpMethod;
	}

	public void setHttpMethod(String method) {
		mHttpMethod = method;
	}

	public byte[] getHttpBody() {
		return mHttpBody;
	}

	public void setHttpBody(byte[] body) {
		mHttpBody = body;
	}

	/** In seconds. */
	public int getTimeout() {
		return mTimeout;
	}

	public void setTimeout(int seconds) {
		mTimeout = seconds;
	}

	/**
	 * Returns the live map, so changing it changes the headers this request sends.
	 */
	public HashMap<String, String> allHeaders() {
		return mHeaders;
	}

	/**
	 * A repeated key replaces the earlier value, so each name keeps one value.
	 */
	public void addHttpHeader(String key, String value) {
		mHeaders.put(key, value);
	}

	public String getCandidateHost() {
		return mCandidateHost;
	}

	/** A host (with its port, if any) to retry on when this request's host fails. */
	public void setCandidateHost(String host) {
		mCandidateHost = host;
	}
}
