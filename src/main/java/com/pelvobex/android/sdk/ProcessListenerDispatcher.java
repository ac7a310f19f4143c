/*
 * Fans one finishProcess call out to every non-null listener in the static
 * PelvoBex.messageCallBacks list, in index order, passing the same result code and bundle to each.
 */
package com.pelvobex.android.sdk;

import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.util.ObjectUtils;

/**
 * 进度监听
 */
final class ProcessListenerDispatcher implements OnProcessListener {

	final PelvoBex pelvoBex;

	ProcessListenerDispatcher(PelvoBex pelvoBex) {
		this.pelvoBex = pelvoBex;
	}

	@Override
	public final void finishProcess(int resultCode, Bundle bundle) {
		if (ObjectUtils.isNotEmpty(PelvoBex.messageCallBacks)) {
			// size() is read again on each pass, so listeners appended during dispatch are also
			// called.
			for (int i = 0; i < PelvoBex.messageCallBacks.size(); i++) {
				OnProcessListener processCallback = PelvoBex.messageCallBacks
						.get(i);
				if (processCallback != null)
					processCallback.finishProcess(resultCode, bundle);
			}
		}
	}
}
