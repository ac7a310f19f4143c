package com.pelvobex.android.sdk.listener;

import android.os.Bundle;

/**
 * Result of an SDK action: the APPAAME_CODE of its broadcast (35 login, 36 bind, 37 already
 * bound, 39 init, 0 token ok, 3 error) and the broadcast's extras.
 */
public interface OnProcessListener {
	/**
	 * code is -1 when the broadcast has no APPAAME_CODE extra. bundle is null when it has no
	 * extras.
	 */
	void finishProcess(int code, Bundle bundle);
}
