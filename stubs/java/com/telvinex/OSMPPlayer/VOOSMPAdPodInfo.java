/*
 * Stand-in for the player SDK's ad pod info (com.telvinex.OSMPPlayer.VOOSMPAdPodInfo): the public
 * fields AdIMAEngine fills in.
 */
package com.telvinex.OSMPPlayer;

public class VOOSMPAdPodInfo {

    public enum AD_POSITION_TYPE {
        AD_PRE,
        AD_MID,
        AD_POS
    }

    public AD_POSITION_TYPE mPosType;
    public int mPodIdx;
    public int mAdPos;
    public int mCount;
    public boolean mIsFirst;
    public boolean mIsEnd;
    public boolean mIsCbNormal;

    @Override
    public String toString() {
        return "VOOSMPAdPodInfo{posType=" + mPosType + ", podIdx=" + mPodIdx + ", adPos=" + mAdPos
                + ", count=" + mCount + ", first=" + mIsFirst + ", end=" + mIsEnd + ", cbNormal=" + mIsCbNormal + "}";
    }
}
