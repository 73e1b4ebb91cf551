package com.gallebex.android.utils.amazonaws;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.regions.Regions;
import com.gallebex.android.utils.Log;

/**
 * Holds the one Amazon Pinpoint manager that analytics events and endpoint attributes go to.
 * initializeMobileClientIfNecessary must run once before defaultMobileClient is used. The app id
 * and the identity pool id are read from the system properties gallebex.pinpoint.appid and
 * gallebex.pinpoint.poolid.
 */
public class AWSMobileClient {
    private static final String LOG_TAG = AWSMobileClient.class.getSimpleName();

    private static AWSMobileClient instance;

    private final PinpointManager pinpointManager;

    private AWSMobileClient(Context context) {
        // The second argument of getProperty is used when the property is not set.
        String appId = System.getProperty("gallebex.pinpoint.appid", "gallebex-pinpoint-app-id");
        String poolId = System.getProperty("gallebex.pinpoint.poolid", "us-east-1:00000000-0000-0000-0000-000000000000");
        // The credentials and Pinpoint are both set up for US_EAST_1.
        CognitoCachingCredentialsProvider credentialsProvider =
                new CognitoCachingCredentialsProvider(context, poolId, Regions.US_EAST_1);
        pinpointManager = new PinpointManager(
                new PinpointConfiguration(context, appId, Regions.US_EAST_1, credentialsProvider));
    }

    public static AWSMobileClient defaultMobileClient() {
        // This is null until initializeMobileClientIfNecessary has run.
        return instance;
    }

    public static synchronized void initializeMobileClientIfNecessary(Context context) {
        // The check runs under the class lock, so concurrent first calls build one client. The
        // application context is kept, so no activity is held.
        if (instance == null) {
            Log.d(LOG_TAG, "Initializing AWS Mobile Client...");
            instance = new AWSMobileClient(context.getApplicationContext());
        }
    }

    public PinpointManager getPinpointManager() {
        return pinpointManager;
    }
}
