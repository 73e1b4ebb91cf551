/*
 * Stand-in for the player SDK's ad tracking action (com.telvinex.OSMPPlayerImpl.VOOSMPTrackingAction).
 * No native ads manager writes Parcels here, so the layout parse reads is this stand-in's own:
 * action (int), period id (int), elapsed time (long), extension (long).
 */
package com.telvinex.OSMPPlayerImpl;

import android.os.Parcel;

public class VOOSMPTrackingAction {
    private int mAction;
    private int mPeriodID;
    private long mElapsedTime;
    private long mExtension;

    public void parse(Parcel p) {
        mAction = p.readInt();
        mPeriodID = p.readInt();
        mElapsedTime = p.readLong();
        mExtension = p.readLong();
    }

    public int getAction() {
        return mAction;
    }

    public int getPeriodID() {
        return mPeriodID;
    }

    public long getElapsedTime() {
        return mElapsedTime;
    }

    public long getExtension() {
        return mExtension;
    }
}
