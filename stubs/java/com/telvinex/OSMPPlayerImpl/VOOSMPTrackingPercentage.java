/*
 * Stand-in for the player SDK's ad tracking percentage (com.telvinex.OSMPPlayerImpl.VOOSMPTrackingPercentage).
 * No native ads manager writes Parcels here, so the layout parse reads is this stand-in's own:
 * period id (int), elapsed time (long), percentage (int).
 */
package com.telvinex.OSMPPlayerImpl;

import android.os.Parcel;

public class VOOSMPTrackingPercentage {
    private int mPeriodID;
    private long mElapsedTime;
    private int mPercentage;

    public void parse(Parcel p) {
        mPeriodID = p.readInt();
        mElapsedTime = p.readLong();
        mPercentage = p.readInt();
    }

    public int getPeriodID() {
        return mPeriodID;
    }

    public long getElapsedTime() {
        return mElapsedTime;
    }

    public int getPercentage() {
        return mPercentage;
    }
}
