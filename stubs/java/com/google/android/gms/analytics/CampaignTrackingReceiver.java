/*
 * Stand-in for Google Analytics' CampaignTrackingReceiver (an analytics service; the class is served
 * only in play-services-analytics 8.4.0, built against a play-services-basement that clashes with
 * the 16.0.1 one used here). The install referrer it receives is not sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
