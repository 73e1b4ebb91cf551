/*
 * Callback for a CAS call's outcome; each method receives the Activity given with the call, which
 * may be null.
 */
package com.soldatec.android.drm;

import android.app.Activity;

import org.json.JSONObject;

public interface ICasFunctionCaller {
	void onSuccess(Activity activity, JSONObject result);
	void onFailure(Activity activity, CasError error);
	void onTimeout(Activity activity);
}
