/*
 * Holds a failed request's code and message, fixed at construction;
 * HttpTask.recordHttpError(Exception) uses code -1 and the exception's text.
 */
package com.pelvotia.lib;

import java.io.Serializable;

public class HttpError implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int mCode;
	private final String mMessage;

	public HttpError(int code, String message) {
		mCode = code;
		mMessage = message;
	}

	public int getCode() {
		return mCode;
	}

	public String getMessage() {
		return mMessage;
	}
}
