package com.pelvobex.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvobex.android.sdk.listener.OnProcessListener;

/**
 * Hands each broadcast of its action to the listener: the int extra APPAAME_CODE, and the extras.
 */
public class PelvoBexProcessReceiver extends BroadcastReceiver {

	private final String action;
	private final OnProcessListener listener;

	/**
	 * listener may be null, and the receiver then drops every broadcast.
	 */
	public PelvoBexProcessReceiver(String action, OnProcessListener listener) {
		this.action = action;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored, even if a wider filter delivered them.
		if (action.equals(intent.getAction()) && listener != null) {
			listener.finishProcess(intent.getIntExtra("APPAAME_CODE", -1), intent.getExtras());
		}
	}
}
