package com.pelvobex.android.sdk.util;

/**
 * Callback for ActionQueue.submit. Any exception it throws reaches the submit caller.
 */
public interface ActionTask {
	/**
	 * Runs synchronously inside submit, on the submitting thread.
	 */
	public void execute();
}
