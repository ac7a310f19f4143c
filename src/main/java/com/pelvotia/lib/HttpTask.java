package com.pelvotia.lib;

import java.io.Serializable;

/**
 * One HTTP request run by HttpSession: perform() runs off the main thread, didTaskFinish() on it.
 * A task that switches to its request's candidate host (m_usingCandidate) is performed again.
 */
public abstract class HttpTask implements Serializable {
	private static final long serialVersionUID = 1L;

	protected HttpRequest m_request;
	protected HttpResponse m_response;
	protected HttpError m_error;
	/**
	 * While this is true, HttpSession performs the task again.
	 */
	protected boolean m_usingCandidate = false;
	protected boolean m_isForJni = false;
	protected int m_taskId;

	public abstract void perform();

	public abstract void didTaskFinish();

	public void setIsForJni(boolean isForJni) {
		m_isForJni = isForJni;
	}

	/** The id that the native side knows the task by. */
	public void setTaskId(int taskId) {
		m_taskId = taskId;
	}

	public HttpRequest getRequest() {
		return m_request;
	}

	public void setRequest(HttpRequest request) {
		m_request = request;
	}

	/** A new connection for each attempt. */
	public JavaHttp getJavaHttp() {
		return new JavaHttp(this);
	}

	public HttpSession.FinishHandler getHandler() {
		return HttpSession.getInstance().getHandler();
	}

	/**
	 * Replaces any earlier error of this task.
	 */
	public void recordHttpError(int code, String message) {
		m_error = new HttpError(code, message);
	}

	/**
	 * Code -1 marks an exception rather than an HTTP status.
	 */
	public void recordHttpError(Exception e) {
		recordHttpError(-1, e.toString());
	}

	public void setResponse(HttpResponse response) {
		m_response = response;
	}
}
