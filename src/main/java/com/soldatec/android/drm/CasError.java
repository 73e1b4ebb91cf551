/*
 * Immutable error value given to ICasFunctionCaller.onFailure. It carries a code, a message and
 * flags saying whether the call may be retried, needs a login, or failed on the device, as
 * drm_not_initialized does.
 */
package com.soldatec.android.drm;

import org.json.JSONObject;

public final class CasError {
	public final String message;

	private final String code;
	private final String source;
	private final boolean retryable;
	private final boolean loginRequired;
	private final boolean localError;
	private final String details;
	private final JSONObject response;

	public CasError(String code, String source, JSONObject response, String message, String details, boolean retryable, boolean loginRequired, boolean localError) {
		this.code = code;
		this.source = source;
		this.response = response;

		this.message = message;
		this.details = details;
		this.retryable = retryable;
		this.loginRequired = loginRequired;
		this.localError = localError;
	}
}
