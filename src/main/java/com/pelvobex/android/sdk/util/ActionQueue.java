package com.pelvobex.android.sdk.util;

import java.util.HashMap;

/**
 * Remembers each key whose task has run until complete releases it. Not synchronized.
 */
public final class ActionQueue {

	/**
	 * Only the keys matter; the stored 1 is never read.
	 */
	private HashMap<String, Integer> executedKeys = new HashMap<String, Integer>();
	
	private static ActionQueue instance = null;
	private ActionQueue() {}
	
	public static ActionQueue getInstance() {
		// Lazy and unsynchronized, so two threads calling at once can each get a separate
		// instance.
		if(instance == null)
			instance = new ActionQueue();
		return instance;
	}
	
	public final void submit(String key, ActionTask task) {
		if(!executedKeys.containsKey(key)) {
			// The key is marked before the task runs, so a task that throws or re-enters with the
			// same key is not repeated.
			executedKeys.put(key, 1);
			task.execute();
		}
	}
	
	/**
	 * After complete, the next submit with this key runs its task again.
	 */
	public final void complete(String key) {
		// Completing an absent key does nothing, so repeated calls are harmless.
		if(executedKeys.containsKey(key))
			executedKeys.remove(key);
	}
}
