package com.pelvotia.lib;

import android.util.DisplayMetrics;

/**
 * The device facts that the game reads: the game activity's screen size and density.
 */
public class Device {
	private static Device sDevice = null;
	private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();

	public static Device getInstance() {
		if (sDevice == null) {
			sDevice = new Device();
		}
		return sDevice;
	}

	/**
	 * Fills the shared metrics from the game activity's display. Until this runs,
	 * getDisplayMetrics returns an unfilled object.
	 */
	public void init() {
		LibMain.getsGameActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
	}

	public DisplayMetrics getDisplayMetrics() {
		return mDisplayMetrics;
	}
}
