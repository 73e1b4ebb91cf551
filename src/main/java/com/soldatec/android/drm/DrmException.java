package com.soldatec.android.drm;

/**
 * Raised by the DRM module when init, deinit, destroy or a credential change fails; the message
 * is the reason (a short code, a check that failed, or the native error text).
 */
public class DrmException extends Exception {
	public DrmException(String message) {
		// It is checked, so each caller must catch or declare it.
		super(message);
	}
}
