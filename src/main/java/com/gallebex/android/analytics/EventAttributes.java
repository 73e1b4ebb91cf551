/*
 * Builds one analytics event's attribute map when constructed. It reads subscriber and language
 * details from AppPreferences, derives trial, expired and pack values from the stored subscription
 * state, and adds the device id, messaging endpoint, event time, city and network type. Every
 * insertion goes through putIfNotNull, which logs and skips null values. toJson and toString both
 * serialize the map with GsonUtils.
 */
package com.gallebex.android.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.GsonUtils;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.gallebex.android.utils.amazonaws.AWSMobileClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Attributes sent with an analytics event. Entries with a null value are dropped.
 */
@SuppressWarnings("serial")
 class EventAttributes extends HashMap<String, String> {
    private String tag = EventAttributes.class.getSimpleName();

    AppPreferences prefs;

    /**
     * Collects the user, subscription and device attributes of the current event.
     */
    @SuppressLint("HardwareIds")
    public EventAttributes(Context mContext) {

        if (prefs == null) {
            prefs = new AppPreferences(mContext);
        }

        // The subscriber alias and mobile number are added only when stored.
        if (prefs.getMsisdnAlias() != null) {
            putIfNotNull("SubscriberID", prefs.getMsisdnAlias());
        }

        if (prefs.getMsisdn() != null) {
            putIfNotNull("MobileNumber", prefs.getMsisdn());
        }
        // TrialUser and ExpiredUser start as "NA". When the subscription block below runs, it
        // overwrites them, because a put on an existing key replaces its value.
        putIfNotNull("Platform", "Android");
        putIfNotNull("AppVersion", "3.2.5");
        putIfNotNull("TrialUser", "NA");
        putIfNotNull("ExpiredUser", "NA");

        if (prefs.getDefaultLanguage() != null && !TextUtils.isEmpty(prefs.getDefaultLanguage())) {
            putIfNotNull("BrowsingLanguage", prefs.getDefaultLanguage());
        }


        // Needs both an alias and a product id. For example, product 3 with pack "TRIAL" and 5
        // remaining days gives TrialUser YES, ExpiredUser NO and SubscriptionPack TRIAL.
        if (prefs.getMsisdnAlias() != null && prefs.isProductIdPresent()) {
            if (prefs.getSubProdId() == 0 && prefs.isProductIdPresent() &&
                    !prefs.getPresentPack().equalsIgnoreCase("TRIAL")) {
                putIfNotNull("ExpiredUser", "YES");
                putIfNotNull("SubscriptionPack", prefs.getPresentPack());
                putIfNotNull("TrialUser", "NO");
            } else if (prefs.getSubProdId() == 3 &&
                    prefs.getPresentPack().equalsIgnoreCase("TRIAL")) {
                // A remaining-days value of -1 or 0 counts as no time left.
                if (prefs.getRemainingSubscriptionDays() == -1 || prefs.getRemainingSubscriptionDays() == 0) {
                    putIfNotNull("TrialUser", "NO");
                    putIfNotNull("ExpiredUser", "YES");
                } else {
                    putIfNotNull("TrialUser", "YES");
                    putIfNotNull("ExpiredUser", "NO");
                }
                putIfNotNull("SubscriptionPack", "TRIAL");
            } else {

                if (prefs.getRemainingSubscriptionDays() != -1 && prefs.getRemainingSubscriptionDays() != 0) {
                    putIfNotNull("TrialUser", "NO");
                    putIfNotNull("ExpiredUser", "NO");
                    putIfNotNull("SubscriptionPack", prefs.getPresentPack());
                } else {
                    putIfNotNull("TrialUser", "NO");
                    putIfNotNull("ExpiredUser", "YES");
                    putIfNotNull("SubscriptionPack", prefs.getPresentPack());
                }
            }
        } else {
            // Without an alias or product id, only SubscriptionPack is set, to "NA", and the trial
            // and expiry fields stay "NA".
            putIfNotNull("SubscriptionPack", "NA");
        }


        String android_id = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android_id != null)
            putIfNotNull("AndroidID", android_id);


        String endpointId = AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().currentEndpoint().getEndpointId();
        // A missing endpoint id is recorded as "NA" rather than left out.
        if (endpointId != null)
            putIfNotNull("EndpointId", endpointId);
        else
            putIfNotNull("EndpointId", "NA");


        // The timestamp uses the device's default locale and time zone.
        SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        putIfNotNull("EventTime", sdfr.format(new Date()));

        if (prefs.getCityName() != null && !TextUtils.isEmpty(prefs.getCityName())) {
            putIfNotNull("City", prefs.getCityName());
        }

        putIfNotNull("NetworkType", NetworkConnectionUtil.getType(mContext));
    }


    @Nullable
    public String toJson() {
        return GsonUtils.convertToJSON(this);
    }


    /**
     * Adds the entry unless its value is null.
     *
     * @param property the property
     * @param value    the value
     * @return the previous value of the property, or null
     */
    @Nullable
    public String putIfNotNull(String property, String value) {
        if (value == null) {
            Log.e(tag, "entry dropped value is null for key: " + property);
            return null;
        }

        // Uses super.put because put is overridden to call this method, and calling it here would
        // recurse.
        return super.put(property, value);
    }

    @Override
    @Nullable
    public String put(String property, String value) {
        // Routes every put on this map through the null filter, including the ones the constructor
        // makes.
        return putIfNotNull(property, value);
    }

    @Override
    @NonNull
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
