package com.gallebex.android.utils.amazonaws.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * This class is responsible for detecting the compatibility of various Google API.
 */
class GoogleApiUtils {
    /**
     * Tests if Google Play Services are available for the app to use.
     * @param context the current context of the app
     * @return true if Google Play Services are available, and false otherwise.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Any status other than SUCCESS counts as unavailable, including ones the user could
        // resolve by updating.
        return (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS);
    }
}
