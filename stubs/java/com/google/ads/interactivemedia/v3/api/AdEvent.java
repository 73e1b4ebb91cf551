/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3; served only from 3.22.0, whose API differs from the one the code uses).
 * Only an ads manager sends these, and none is ever made here.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    AdEventType getType();

    Map<String, String> getAdData();

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        PAUSED,
        RESUMED,
        ALL_ADS_COMPLETED,
        STARTED,
        SKIPPED,
        LOG
    }
}
