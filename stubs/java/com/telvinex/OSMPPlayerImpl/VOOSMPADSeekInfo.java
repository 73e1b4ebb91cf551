/*
 * Stand-in for the player SDK's ad seek result (com.telvinex.OSMPPlayerImpl.VOOSMPADSeekInfo).
 * No native ads manager writes Parcels here, so the layout parse reads is this stand-in's own:
 * the content seek position as one long.
 */
package com.telvinex.OSMPPlayerImpl;

import android.os.Parcel;

public class VOOSMPADSeekInfo {
    private long mContentSeekPos;

    public void parse(Parcel p) {
        mContentSeekPos = p.readLong();
    }

    public void setContentSeekPos(long contentSeekPos) {
        mContentSeekPos = contentSeekPos;
    }
}
