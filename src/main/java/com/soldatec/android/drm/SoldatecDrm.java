package com.soldatec.android.drm;

/**
 * Entry point of the DRM module: hands out the one ISoldatecDrm instance of the app. The
 * implementation, and with it the native library, is loaded on the first call.
 */
public final class SoldatecDrm {
	private static ISoldatecDrm inst;

	private SoldatecDrm() {
	}

	public static synchronized ISoldatecDrm getInst() {
		// This runs under the class lock, so concurrent first calls create and load one
		// implementation.
		if (inst == null)
			inst = new SoldatecDrmImpl();
		return inst;
	}
}
