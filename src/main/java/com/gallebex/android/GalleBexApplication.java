package com.gallebex.android;

import android.app.Application;

import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.PreferenceManager;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.gallebex.android.utils.amazonaws.AWSMobileClient;

/**
 * Sets up, once for the whole app, what the screens and services read statically: the
 * preference stores, the network state helper and the analytics client.
 */
public class GalleBexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
        // Both objects are dropped at once; they are built only for what their constructors set up
        // statically.
        new AppPreferences(this);
        new NetworkConnectionUtil(this);
        AWSMobileClient.initializeMobileClientIfNecessary(this);
    }
}
