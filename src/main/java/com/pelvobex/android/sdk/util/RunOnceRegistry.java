package com.pelvobex.android.sdk.util;

import java.util.HashMap;

/**
 * Remembers, for the life of the process, each key whose task has run. Not synchronized.
 */
public final class RunOnceRegistry {

	private HashMap<String, Integer> executedKeys = new HashMap<String, Integer>();
	
	private static RunOnceRegistry instance = null;
	private RunOnceRegistry() {}
	
	public static RunOnceRegistry getInstance() {
		if(instance == null)
			instance = new RunOnceRegistry();
		return instance;
	}
	
	public final void runOnce(String key, Task task) {
		if(!executedKeys.containsKey(key)) {
			// The key is marked before the task runs, so a task that throws or re-enters with the
			// same key is not repeated.
			executedKeys.put(key, 1);
			task.run();
		}
	}
	
	/**
	 * After forget, the next runOnce with this key runs its task again.
	 */
	public final void forget(String key) {
		if(executedKeys.containsKey(key))
			executedKeys.remove(key);
	}
}
