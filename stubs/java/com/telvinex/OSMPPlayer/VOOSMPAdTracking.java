/*
 * Stand-in for the player SDK's ad tracking (com.telvinex.OSMPPlayer.VOOSMPAdTracking). Ad
 * tracking is a reporting service with nothing to report to here: the stand-in logs what it is
 * given and keeps the last playback info and pod info.
 */
package com.telvinex.OSMPPlayer;

import com.telvinex.OSMPUtils.voLog;

public class VOOSMPAdTracking {
    private static final String TAG = "VOOSMPAdTracking";
    private VOOSMPAdInfo playbackInfo;
    private VOOSMPAdPodInfo adPodInfo;

    public void sendTrackingEvent(VOOSMPTrackingEvent event) {
        voLog.i(TAG, "tracking event " + (event != null ? event.getEventType() : null));
    }

    public void setPlaybackInfo(VOOSMPAdInfo info) {
        playbackInfo = info;
    }

    public void updateAdPodInfo(VOOSMPAdPodInfo info) {
        adPodInfo = info;
        voLog.i(TAG, "ad pod info " + info);
    }
}
