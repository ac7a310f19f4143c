package com.pelvobex.android.sdk.util;

/**
 * Callback for RunOnceRegistry.runOnce. Any exception it throws reaches the runOnce caller.
 */
public interface Task {
	public void run();
}
