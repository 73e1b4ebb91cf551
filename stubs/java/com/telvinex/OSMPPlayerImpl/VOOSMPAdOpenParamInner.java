/*
 * Stand-in for the player SDK's ad open parameters (com.telvinex.OSMPPlayerImpl.VOOSMPAdOpenParamInner):
 * the getters AdVOEngine reads and the one setter it calls.
 */
package com.telvinex.OSMPPlayerImpl;

import com.telvinex.OSMPPlayer.VOOSMPType;

public class VOOSMPAdOpenParamInner {

    public static class AdContentInfo {
        private String mStrCaptionURL;
        private String mStrContentTitle;
        private String mStrSeriesTitle;
        private String mStrChannelname;

        public String getStrCaptionURL() {
            return mStrCaptionURL;
        }

        public String getStrContentTitle() {
            return mStrContentTitle;
        }

        public String getStrSeriesTitle() {
            return mStrSeriesTitle;
        }

        public String getStrChannelname() {
            return mStrChannelname;
        }
    }

    public enum AdType {
        ;

        private final int value;

        AdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String mVideoID;
    private String mAdvertisingID;
    private String mWorkingPath;
    private String mStrOnceUXURL;
    private String mVmapTemplateURL;
    private String mSmilURL;
    private int mDuration;
    private boolean mDebug;
    private VOOSMPType.VO_OSMP_AD_OPEN_FLAG mFlag;
    private VOOSMPType.VO_OSMP_AD_STREAM_TYPE mAdStreamType;
    private AdType mType;
    private AdContentInfo mAdContentInfo;

    public String getVideoID() {
        return mVideoID;
    }

    public void setVideoID(String videoID) {
        mVideoID = videoID;
    }

    public String getAdvertisingID() {
        return mAdvertisingID;
    }

    public String getWorkingPath() {
        return mWorkingPath;
    }

    public String getStrOnceUXURL() {
        return mStrOnceUXURL;
    }

    public String getVmapTemplateURL() {
        return mVmapTemplateURL;
    }

    public String getSmilURL() {
        return mSmilURL;
    }

    public int getDuration() {
        return mDuration;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public VOOSMPType.VO_OSMP_AD_OPEN_FLAG getFlag() {
        return mFlag;
    }

    public VOOSMPType.VO_OSMP_AD_STREAM_TYPE getAdStreamType() {
        return mAdStreamType;
    }

    public AdType getType() {
        return mType;
    }

    public AdContentInfo getAdContentInfo() {
        return mAdContentInfo;
    }
}
