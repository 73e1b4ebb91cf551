/*
 * Sends the stored default language to the Pinpoint targeting client as the BrowsingLanguage
 * attribute, then asks the client to update the endpoint profile.
 */
package com.gallebex.android.home;

import com.gallebex.android.utils.amazonaws.AWSMobileClient;

import java.util.Arrays;

public class HomePinpointTracker {
    public static void trackBrowsingLanguage() {
        // The value is wrapped as a one-element list. It is set before updateEndpointProfile so
        // that the update carries it.
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute("BrowsingLanguage", Arrays.asList(com.gallebex.android.prefs.AppPreferences.getDefaultLanguage()));
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
        if(AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().currentEndpoint()!=null){
        }
    }
}
