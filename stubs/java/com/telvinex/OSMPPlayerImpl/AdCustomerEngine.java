/*
 * Stand-in for the player SDK's base class of customer ad engines
 * (com.telvinex.OSMPPlayerImpl.AdCustomerEngine): the fields and the overridable calls that the
 * engines in the tree (AdIMAEngine) and AdVOEngine use. The base engine does nothing itself.
 */
package com.telvinex.OSMPPlayerImpl;

import android.content.Context;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPAdPodInfo;
import com.telvinex.OSMPPlayer.VOOSMPType;

public class AdCustomerEngine {
    protected VOCommonPlayer mPlayer = null;
    protected AdVOEngine mVoEng = null;
    protected Context mContext = null;

    public VOOSMPType.VO_OSMP_RETURN_CODE init(String configFile, Context context) {
        mContext = context;
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VOOSMPType.VO_OSMP_RETURN_CODE uninit() {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VOOSMPType.VO_OSMP_RETURN_CODE open() {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VOOSMPType.VO_OSMP_RETURN_CODE close() {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VOOSMPType.VO_OSMP_RETURN_CODE setPlayingTime(int nRemainingTime, int nOriginalTime) {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public void handleErrorCB() {
    }

    public void handlePlayCompleteCB() {
    }

    public void onPlayerClose() {
    }

    public VOOSMPAdPodInfo getAdPodInfo() {
        return null;
    }
}
