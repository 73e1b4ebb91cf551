/*
 * Stand-in for the player SDK's ad tracking event info (com.telvinex.OSMPPlayerImpl.VOOSMPTrackingEventInfo).
 * No native ads manager writes Parcels here, so the layout parse reads is this stand-in's own:
 * period id (int), then the period's URL list (string array).
 */
package com.telvinex.OSMPPlayerImpl;

import android.os.Parcel;

public class VOOSMPTrackingEventInfo {
    private int mPid;
    private String[] mPeriodUrlList;

    public void parse(Parcel p) {
        mPid = p.readInt();
        mPeriodUrlList = p.createStringArray();
    }

    public int getPid() {
        return mPid;
    }

    public String[] getPeriodUrlList() {
        return mPeriodUrlList;
    }
}
