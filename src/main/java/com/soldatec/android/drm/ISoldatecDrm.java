/*
 * Contract of the DRM module: init checks the app and device and must succeed before credentials
 * or CAS calls are used, while deinit and destroy undo it. CAS calls report their outcome
 * asynchronously through ICasFunctionCaller, and the m3u8 getters build playlist URLs bound to the
 * current session.
 */
package com.soldatec.android.drm;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public interface ISoldatecDrm {
	/**
	 * Codes for errors raised on the device rather than by the server; the implementation builds
	 * its not-initialized CasError from the drm_not_initialized string.
	 */
	public static final String LOCAL_ERROR_UNKOWN_ERROR = "unknown_error";
	public static final String LOCAL_ERROR_MALFORMED_ANSWER = "malformed_answer";
	public static final String LOCAL_ERROR_MALFORMED_URL_EXCEPTION = "malformed_url_exception";
	public static final String LOCAL_ERROR_IO_EXCEPTION = "io_exception";
	public static final String LOCAL_ERROR_COULD_NOT_LOG_IN = "could_not_log_in";
	public static final String LOCAL_ERROR_DRM_NOT_INITIALIZED = "drm_not_initialized";

	void init(Context ctx, String vendor, String branding, String version, String minOsVersion) throws DrmException;
	/**
	 * skipSecurityChecks is a bit mask: 1 skips the emulator check, 2 the debuggable-app check and
	 * 4 the root check, so 7 skips all three; the shorter form passes 0.
	 */
	void init(Context ctx, String vendor, String branding, String version, String minOsVersion, int skipSecurityChecks) throws DrmException;

	void deinit() throws DrmException;
	void destroy() throws DrmException;

	void setLoginCredentials(String username, String password) throws DrmException;
	boolean isLoginCredentialsSet();
	void verifyLoginCredentials(ICasFunctionCaller loginCaller, Activity uiCtx, String showProgressMessage, int showProgressMessageAfter, int timeout);

	void callCasFunction(
			ICasFunctionCaller caller,
			Activity uiCtx,
			String functionName,
			HashMap functionParams
			);

	void callCasFunction(
			ICasFunctionCaller caller,
			Activity uiCtx,
			String functionName,
			HashMap functionParams,
			String showProgressMessage,
			int showProgressMessageAfter,
			int timeout
			);

	void callCasFunction(
			ICasFunctionCaller caller,
			Activity uiCtx,
			String functionName,
			HashMap functionParams,
			String showProgressMessage,
			int showProgressMessageAfter,
			int timeout,
			boolean doNotLogin
			);

	String getTopLevelStreamM3u8Url(String streamUrl);
	String getTopLevelVodM3u8Url(int componentId);
	String getTopLevelCatchupM3u8Url(int catchupId);
}
