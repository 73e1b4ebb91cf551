/*
 * Adapts a Graph API JSON callback to ProfilePageActivity.onGraphCompleted, passing the response
 * object and the full GraphResponse through unchanged.
 */
package com.gallebex.android.activity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

final class ProfileGraphCallback implements GraphRequest.GraphJSONObjectCallback {
    private final ProfilePageActivity callback;

    private ProfileGraphCallback(ProfilePageActivity callback) {
        this.callback = callback;
    }

    public static GraphRequest.GraphJSONObjectCallback create(ProfilePageActivity callback) {
        return new ProfileGraphCallback(callback);
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // The activity must read the response for errors itself, because this adapter forwards
        // both arguments without checking either.
        callback.onGraphCompleted(object, response);
    }
}
