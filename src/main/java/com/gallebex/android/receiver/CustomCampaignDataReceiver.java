/*
 * Reads the install referrer from an incoming broadcast and splits it into URL-decoded key/value
 * pairs. It logs the value for each of six campaign keys and stores the utm_source value in app
 * preferences. The finally block then passes the same context and intent to the Google Analytics
 * CampaignTrackingReceiver, so analytics gets the broadcast whether parsing succeeds or throws.
 */
package com.gallebex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomCampaignDataReceiver extends BroadcastReceiver {

    /**
     * Looked up in this order. A key missing from the referrer gives a null value, and for
     * utm_source that null is still passed to setInstallReferrerSource.
     */
    final private String[] campaignKeys = new String[] { "tracking_id", "utm_campaign",
            "utm_source", "utm_medium", "utm_term", "utm_content" };

    /**
     * Returns an insertion-ordered map, and a null or empty query gives an empty map. Each piece
     * is split at its first '=' only, so "a=b=c" maps a to "b=c". A repeated key keeps its last
     * value. Example: "utm_source=a%20b&x&utm_medium=c" yields utm_source to "a b" and utm_medium
     * to "c", and x is dropped.
     */
    private static Map<String, String> parseReferrer(String queryString)
            throws UnsupportedEncodingException {
        // Parse referrer and get info
        Map<String, String> dataMap = new LinkedHashMap<String, String>();
        String[] pieces = null;
        if (queryString != null && !queryString.isEmpty()) {
            pieces = queryString.split("&");
        }
        if (pieces != null && pieces.length > 0) {
            for (String piece : pieces) {
                // A piece with no '=' or with a malformed escape is skipped.
                int equals = piece.indexOf("=");
                if (equals < 0) {
                    continue;
                }
                try {
                    String key = URLDecoder.decode(piece.substring(0, equals), "UTF-8");
                    String value = URLDecoder.decode(piece.substring(equals + 1), "UTF-8");
                    dataMap.put(key, value);
                } catch (IllegalArgumentException e) {
                    // Malformed escape: leave this piece out.
                }
            }
        }
        return dataMap;
    }

    @Override public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        try {
            if (extras != null) {
                Map<String, String> map = null;
                if (extras.containsKey("referrer")) {
                    String referrer = extras.getString("referrer");

                    map = parseReferrer(referrer);
                }

                // A null map means the intent had no referrer extra; an empty map means nothing in
                // it parsed.
                if (map != null && map.size() > 0) {
                    String key, value;
                    for (String campaignKey : campaignKeys) {
                        key = campaignKey;
                        value = map.get(campaignKey);

                        Log.e("referrer", "key: " + key + " value: " + value);

                        if(key.equalsIgnoreCase("utm_source")){
                            AppPreferences.setInstallReferrerSource(value);
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("Referrer Error", e.getMessage());
        } finally {
            new CampaignTrackingReceiver().onReceive(context, intent);
        }
    }
}
