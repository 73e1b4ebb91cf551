/*
 * Stand-in for the player SDK's ad tracking event (com.telvinex.OSMPPlayerImpl.VOOSMPTrackingEventImpl):
 * holds what AdVOEngine builds it from.
 */
package com.telvinex.OSMPPlayerImpl;

import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE;

public class VOOSMPTrackingEventImpl implements VOOSMPTrackingEvent {
    private final VO_OSMP_ADS_TRACKING_EVENT_TYPE mEventType;
    private final int mPeriodID;
    private final long mElapsedTime;
    private final long mEventValue;
    private final int mParam;
    private final String[] mParams;

    public VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_TYPE eventType, int periodID, long elapsedTime,
                                   long eventValue, int param, String[] params) {
        mEventType = eventType;
        mPeriodID = periodID;
        mElapsedTime = elapsedTime;
        mEventValue = eventValue;
        mParam = param;
        mParams = params;
    }

    @Override
    public VO_OSMP_ADS_TRACKING_EVENT_TYPE getEventType() {
        return mEventType;
    }
}
