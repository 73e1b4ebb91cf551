/*
 * Stand-in for the player SDK's ad time-passed info
 * (com.telvinex.OSMPPlayerImpl.VOOSMPTrackingTimePassedInfoImpl). No native ads manager writes
 * Parcels here, so the layout parse reads is this stand-in's own: period id (int), passed time (long).
 */
package com.telvinex.OSMPPlayerImpl;

import android.os.Parcel;

public class VOOSMPTrackingTimePassedInfoImpl {
    private int mPeriodID;
    private long mPassedTime;

    public void parse(Parcel p) {
        mPeriodID = p.readInt();
        mPassedTime = p.readLong();
    }

    public int getPeriodID() {
        return mPeriodID;
    }

    public long getPassedTime() {
        return mPassedTime;
    }
}
