/*
 * Implements the DRM module on top of a native library and a CasSessionClient. init checks the
 * device and its inputs, creates the client and hands this object to native code, which later
 * calls back into fp, gps, gpd, r and w by name to make blocking server requests and to read or
 * write small private files. Public calls are gated on the initialized flag, and CAS calls made
 * from background threads are moved to the UI thread when an Activity is given.
 */
package com.soldatec.android.drm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class SoldatecDrmImpl implements ISoldatecDrm {
	/**
	 * Volatile because the public methods may be called from threads other than the one that ran
	 * init.
	 */
	private volatile boolean initialized = false;

	// Called from native code by name.
	private boolean fp(int requestId, byte[] fp) {
		HashMap params = new HashMap();
		params.put("requestId", ""+requestId);
		params.put("data", new String(fp));
		// Reports only whether the server gave a usable answer; the answer bytes themselves are
		// dropped.
		byte[] result = request("fp", params);
		return result.length > 0;
	}

	// Called from native code by name.
	private byte[] gps(byte[] fpl, byte[] fp2, byte[] license) {
		HashMap params = new HashMap();
		// Each byte array is turned into a String with the platform default charset before it goes
		// into the request.
		params.put("apiToken", new String(fpl));
		params.put("data1", new String(fp2));
		params.put("data2", new String(license));
		byte[] result = request("gps", params);
		return result;
	}

	// Called from native code by name.
	private byte[] gpd(int dataRequestId, byte[] apiToken) {
		HashMap params = new HashMap();
		params.put("requestId", ""+dataRequestId);
		params.put("data", new String(apiToken));
		byte[] result = request("gpd", params);
		return result;
	}

	private Context context;
	CasSessionClient casClient;

	static {
		// Runs when the class is first loaded, so every jni method below has its library in place
		// before it can be called.
		System.loadLibrary("pandrm");
	}

	static native int jniInit(SoldatecDrmImpl drm, String vendor, String branding, String minOsVersion, String packageName, String deviceId, byte[] uid);
	static native String jniTranslateErrorCode(int errorCode);
	static native String jniGetDefaultServerUrl();
	static native int jniDestroy();
	static native int jniDeinit();
	static native String jniGetApiToken();
	static native void jniGetDataStoreHash(byte[] buf);
	static native int jniEncrypt(byte[] key, byte[] data, byte[] buf);
	static native String jniGetDrmVersion();
	static native int jniDecryptSession(byte[] data);

	static String getDefaultServerUrl() {
		return jniGetDefaultServerUrl();
	}

	/**
	 * Any single match in either group of Build checks is enough to report an emulator; init
	 * throws on a true result unless bit 1 of skipSecurityChecks is set.
	 */
	public static boolean isEmulator() {
		boolean m = Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion");

		if (m)
			return true;

		m = (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT);

		if (m)
			return true;

		return false;
	}

	/**
	 * One pair of fields serves one outstanding request at a time; request resets both before each
	 * call.
	 */
	volatile boolean responseReceived = false;
	volatile JSONObject lastResponse = null;

	// Calls a CAS function and blocks until the answer arrives; returns an empty array on failure.
	private byte[] request(String function, final HashMap functionParams) {
		responseReceived = false;
		lastResponse = null;

		ICasFunctionCaller caller = new CasCallbackAdapter(this);
		// Passes no Activity, no progress message, a 30 s timeout and doNotLogin true; the adapter
		// receives this instance so it can record the reply in the fields above.
		casClient.callFunction(caller, null, function, functionParams, null, -1, 30000, true);

		byte[] result;

		// Polls every 10 ms until responseReceived becomes true; nothing in this method sets it,
		// so the loop waits on the adapter, and an interrupt ends the wait with an empty array.
		while(!responseReceived) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				result = new byte[0];
				return result;
			}
		}

		try {
			JSONObject obj = lastResponse;
			if (obj == null) {
				result = new byte[0];
			}
			else if (!obj.getBoolean("success")) {
				result = new byte[0];
			} else {
				String answer = obj.getString("answer");
				// An empty, "[]" or "false" answer counts as no data; for example, an answer of
				// "abc" yields its three bytes in the default charset. A missing success or answer
				// key throws JSONException and also yields an empty array.
				if (answer == null || "".equals(answer) || "[]".equals(answer) || "false".equals(answer)) {
					result = new byte[0];
				}
				else {
					result = answer.getBytes();
				}
			}
		} catch (JSONException e) {
			result = new byte[0];
		}

		return result;
	}

	// Called from native code by name. Returns 0 on success, 1 file not found, 2 I/O error,
	// 3 end of file, 4 timeout, 6 buffer too small.
	private int r(int fnId, byte[] buf, int length) {
		// A zero or negative length succeeds at once without opening the file.
		if (length <= 0)
			return 0;

		if (buf.length < length) {
			return 6;
		}

		long readStart = System.currentTimeMillis();

		FileInputStream fis = null;
		int bytesRead = 0;
		int totalBytesRead = 0;
		try {
			// Files are named ".pd" plus the id, so fnId 0 and 1 map to the .pd0 and .pd1 files
			// that destroy deletes.
			fis = context.openFileInput(".pd" + fnId);

			// Reads until length bytes are in buf or the stream ends; for example, asking for 16
			// bytes from a 10-byte file reads 10 bytes, then gets -1 and returns 3.
			while (bytesRead != -1 && totalBytesRead < length) {
				bytesRead = fis.read(buf, totalBytesRead, length - totalBytesRead);
				totalBytesRead += bytesRead;

				long currentTime = System.currentTimeMillis();
				// The 30 s limit is checked only after each read returns, so a single blocking
				// read can run past it.
				if (currentTime - readStart > 30000)
					return 4;
			}

			if (bytesRead == -1)
				return 3;
			else
				return 0;
		} catch (FileNotFoundException e) {
			return 1;
		} catch (IOException e) {
			return 2;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
			}
		}
	}

	// Called from native code by name. Returns 0 on success, 1 file not found, 2 I/O error,
	// 5 buffer too small.
	private int w(int fnId, byte[] buf, int len) {
		// Same contract as r, except that too short a buffer returns 5 here instead of 6.
		if (len <= 0) {
			return 0;
		}

		if (buf.length < len) {
			return 5;
		}

		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any earlier contents, so each call leaves exactly the first
			// len bytes of buf in the file.
			fos = context.openFileOutput(".pd" + fnId, Context.MODE_PRIVATE);
			fos.write(buf, 0, len);
			return 0;
		} catch (FileNotFoundException e) {
			return 1;
		} catch (IOException e) {
			return 2;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void callCasFunction(ICasFunctionCaller caller, Activity uiCtx,
			String functionName, HashMap functionParams) {
		// The short overloads pass no progress message, -1 as the delay, a timeout of 0 and
		// doNotLogin false.
		callCasFunction(caller, uiCtx, functionName, functionParams, null, -1, 0, false);
	}

	@Override
	public void callCasFunction(ICasFunctionCaller caller, Activity uiCtx,
			String functionName, HashMap functionParams,
			String showProgressMessage, int showProgressMessageAfter,
			int timeout) {
		callCasFunction(caller, uiCtx, functionName, functionParams,
				showProgressMessage, showProgressMessageAfter, timeout, false);
	}

	@Override
	public void callCasFunction(ICasFunctionCaller caller, Activity uiCtx,
			String functionName, HashMap functionParams,
			String showProgressMessage, int showProgressMessageAfter,
			int timeout, boolean doNotLogin) {
		// When not initialized, the failure is reported at once on the calling thread, and nothing
		// is posted to the UI thread.
		if (!initialized) {
			CasError err = new CasError("drm_not_initialized", null, null, "The DRM moduel is not initialized", null, false, false, true);
			caller.onFailure(uiCtx, err);
			return;
		} else {
			// A background caller that passes an Activity has the call re-posted to the UI thread;
			// a main-thread caller, or any caller with a null Activity, calls the client directly
			// on its own thread.
			if (uiCtx != null && Looper.getMainLooper().getThread() != Thread.currentThread()) {
				uiCtx.runOnUiThread(
					new CasCallTask(
						this,
						caller,
						uiCtx,
						functionName,
						functionParams,
						showProgressMessage,
						showProgressMessageAfter,
						timeout,
						doNotLogin
					)
				);
			} else {
				casClient.callFunction(
					caller, uiCtx, functionName, functionParams,
					showProgressMessage,
					showProgressMessageAfter,
					timeout,
					doNotLogin
				);
			}
		}
	}

	@Override
	public void deinit() throws DrmException {

		// Calling deinit twice is harmless, because the second call returns here.
		if (!initialized)
			return;

		int error = jniDeinit();
		// State is cleared before any error is thrown, so a failed native deinit still leaves this
		// object uninitialized.
		initialized = false;
		context = null;
		casClient = null;

		if (error != 0) {
			throw new DrmException(jniTranslateErrorCode(error));
		}
	}

	@Override
	public void destroy() throws DrmException {
		// context is set only by init and cleared by deinit, so a second destroy throws here.
		if (context == null)
			throw new DrmException("Not initialized");

		// The two private files are removed before deinit clears context, which is needed to
		// delete them.
		context.deleteFile(".pd0");
		context.deleteFile(".pd1");

		deinit();

		// Not reached if deinit throws, so the native destroy runs only after a clean native
		// deinit.
		int error = jniDestroy();
		initialized = false;

		if (error != 0) {
			throw new DrmException(jniTranslateErrorCode(error));
		}
	}

	@Override
	public String getTopLevelCatchupM3u8Url(int catchupId) {
		String sessionId;
		StringBuilder url;

		try {
			// Requires a completed init, because casClient is used without a null check.
			sessionId = casClient.getSessionId();

			url = new StringBuilder(casClient.buildUrl("getCatchupM3u8").toString());
			// Parameters are joined with &, so the URL built by buildUrl is expected to carry a
			// query part already; catchupId 42 adds &catchupId=42&plain=true&file=catchup_42.m3u8.
			url.append("&sessionId=").append(URLEncoder.encode(sessionId, "UTF-8"));
			url.append("&catchupId=").append(catchupId);
			url.append("&plain=true");
			url.append("&file=catchup_").append(catchupId).append(".m3u8");

			return url.toString();
		} catch (MalformedURLException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	public String getTopLevelStreamM3u8Url(String streamUrl) {
		StringBuilder url;

		try {
			// String.valueOf turns a null streamUrl into the text "null" instead of throwing.
			url = new StringBuilder(String.valueOf(streamUrl));
			url.append("&sessionId=").append(URLEncoder.encode(casClient.getSessionId(), "UTF-8"));
			url.append("&file=stream.m3u8");

			return url.toString();
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	public String getTopLevelVodM3u8Url(int componentId) {
		String sessionId;
		StringBuilder url;

		try {
			sessionId = casClient.getSessionId();

			// Same layout as the catchup URL, with vodId and a vod_<id>.m3u8 file name.
			url = new StringBuilder(casClient.buildUrl("getVodM3u8").toString());
			url.append("&sessionId=").append(URLEncoder.encode(sessionId, "UTF-8"));
			url.append("&vodId=").append(componentId);
			url.append("&plain=true");
			url.append("&file=vod_").append(componentId).append(".m3u8");

			return url.toString();
		} catch (MalformedURLException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	public void init(Context ctx, String vendor, String branding, String version, String minOsVersion) throws DrmException {
		init(ctx, vendor, branding, version, minOsVersion, 0);
	}

	@Override
	public void init(Context ctx, String vendor, String branding, String version, String minOsVersion, int skipSecurityChecks) throws DrmException {
		String modelInfo =
			"MODEL: " + Build.MODEL + "\n" +
			"DEVICE: " + Build.DEVICE + "\n" +
			"BRAND: " + Build.BRAND + "\n" +
			"DISPLAY: " + Build.DISPLAY + "\n" +
			"BOARD: " + Build.BOARD + "\n" +
			"HOST: " + Build.HOST + "\n" +
			"MANUFACTURER: " + Build.MANUFACTURER + "\n" +
			"PRODUCT: " + Build.PRODUCT + "\n" +
			"FINGERPRINT: " + Build.FINGERPRINT + "\n" +
			"BOOTLOADER: " + Build.BOOTLOADER + "\n" +
			"HARDWARE: " + Build.HARDWARE + "\n" +
			"ID: " + Build.ID + "\n" + 
			"SERIAL: " + Build.SERIAL + "\n" +
			"TAGS: " + Build.TAGS + "\n" +
			"TYPE: " + Build.TYPE + "\n" +
			"USER: " + Build.USER;
		
		// Device details are written to the log at info level on every init, before any check can
		// fail.
		Log.i("INFO", modelInfo);
		
		// The messages "1", "2" and "3" tell which of the emulator, debuggable or root checks
		// failed.
		if ((skipSecurityChecks & 1) == 0 && isEmulator()) {
			throw new DrmException("1");
		}

		if ((skipSecurityChecks & 2) == 0 && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0) {
			throw new DrmException("2"); 
		}

		if ((skipSecurityChecks & 4) == 0 && RootDetector.isRooted()) {
			throw new DrmException("3");
		}

		// Null or empty inputs are rejected first, so the regex checks below only see non-empty
		// strings made of letters, digits, '-', '_' and '.', at most 20 characters long, or 50 for
		// minOsVersion.
		if (vendor == null || "".equals(vendor))
			throw new DrmException("Vendor is missing");
		if (branding == null || "".equals(branding))
			throw new DrmException("Branding is missing");
		if (version == null || "".equals(version))
			throw new DrmException("App Version is missing");
		if (minOsVersion == null || "".equals(minOsVersion))
			throw new DrmException("Min OS Version is missing");
		if (!vendor.matches("^[a-zA-Z0-9-_.]{1,20}$"))
			throw new DrmException("Invalid vendor input. Has to match /^[a-zA-Z0-9-_.]{1,20}$/");
		if (!branding.matches("^[a-zA-Z0-9-_.]{1,20}$"))
			throw new DrmException("Invalid branding input. Has to match /^[a-zA-Z0-9-_.]{1,20}$/");
		if (!version.matches("^[a-zA-Z0-9-_.]{1,20}$"))
			throw new DrmException("Invalid appVersion input. Has to match /^[a-zA-Z0-9-_.]{1,20}$/");
		if (!minOsVersion.matches("^[a-zA-Z0-9-_\\.]{1,50}$"))
			throw new DrmException("Invalid minOsVersion input. Has to match /^[a-zA-Z0-9-_.]{1,20}$/");

		if (ctx == null)
			throw new DrmException("Context is missing");
		else
			this.context = ctx;

		String drmVersion = jniGetDrmVersion();

		// The client is created before jniInit because its device id is passed to native code.
		this.casClient = new CasSessionClient(ctx, vendor, branding, version, minOsVersion, drmVersion);

		// A fresh 16-byte random uid is drawn on every init.
		SecureRandom sr = new SecureRandom();
		byte[] uid = new byte[16];
		sr.nextBytes(uid);

		// this is handed to native code so it can later call fp, gps, gpd, r and w on this
		// instance.
		int error = jniInit(this, vendor, branding, minOsVersion, ctx.getPackageName(), casClient.getDeviceId(), uid);
		if (error != 0) {
			throw new DrmException(jniTranslateErrorCode(error));
		}

		// Set only as the last step, so an exception at any earlier step leaves the module
		// uninitialized, even though context and casClient may already be assigned.
		this.initialized = true;
	}

	@Override
	public boolean isLoginCredentialsSet() {
		// Only the username is checked; an empty password still counts as set.
		return initialized && casClient != null &&
				casClient.getUsername() != null
				&& ! "".equals(casClient.getUsername());
	}

	@Override
	public void setLoginCredentials(String username, String password)
			throws DrmException {
		if (! initialized)
			throw new DrmException("The DRM moduel is not initialized");

		if (username == null)
			username = "";
		if (password == null)
			password = "";

		// A change to either value forces a logout; for example, the same username with a new
		// password logs out, while re-setting identical values keeps the session.
		boolean needsLogout = ! (username.equals(casClient.getUsername()) && password.equals(casClient.getPassword()));
		casClient.setUsername(username);
		casClient.setPassword(password);
		// The new values are stored before the logout, so the next login uses them.
		if (needsLogout) casClient.logout();
	}

	@Override
	public void verifyLoginCredentials(ICasFunctionCaller loginCaller, Activity uiCtx, String showProgressMessage,
			int showProgressMessageAfter, int timeout) {
		if (! initialized) {
			CasError err = new CasError("drm_not_initialized", null, null, "The DRM moduel is not initialized", null, false, false, true);
			loginCaller.onFailure(uiCtx, err);
		}
		else if (casClient.isLoggedIn()) {
			loginCaller.onSuccess(uiCtx, null);
		} else {
			// The login itself runs as the clientLogin CAS function, with no parameters and
			// doNotLogin true.
			callCasFunction(loginCaller, uiCtx, "clientLogin", null, showProgressMessage, showProgressMessageAfter, timeout, true);
		}
		
	}

}
