/*
 * Stand-in for the player SDK's ads manager (com.telvinex.OSMPPlayerImpl.VOOSMPADSManager): the
 * state that AdVOEngine and IIMAPlayerImpl read and set, the ads-event listener AdVOEngine
 * forwards to, and the action codes it compares. Action values are this stand-in's own numbering.
 */
package com.telvinex.OSMPPlayerImpl;

import android.view.Surface;
import android.view.View;

import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPUtils.voLog;

public class VOOSMPADSManager {
    private static final String TAG = "VOOSMPADSManager";

    public enum VO_OSMP_ADSMANAGER_ACTION {
        VO_ADSMANAGER_ACTION_PLAYBACKSTART(1),
        VO_ADSMANAGER_ACTION_PLAYBACKCOMPLETE(2),
        VO_ADSMANAGER_ACTION_PAUSE(3),
        VO_ADSMANAGER_ACTION_RESUME(4),
        VO_ADSMANAGER_ACTION_SEEKS(5),
        VO_ADSMANAGER_ACTION_SEEKEND(6),
        VO_ADSMANAGER_ACTION_DRAGSTART(7),
        VO_ADSMANAGER_ACTION_CLICK(8),
        VO_ADSMANAGER_ACTION_CLOSE(9),
        VO_ADSMANAGER_ACTION_FORCESTOP(10),
        VO_ADSMANAGER_ACTION_DESTROY(11),
        VO_ADSMANAGER_ACTION_FULLSCREENON(12),
        VO_ADSMANAGER_ACTION_FULLSCREENOFF(13),
        VO_ADSMANAGER_ACTION_SUBTITLEON(14),
        VO_ADSMANAGER_ACTION_SUBTITLEOFF(15),
        VO_ADSMANAGER_ACTION_BUFSTART(16),
        VO_ADSMANAGER_ACTION_BUFEND(17),
        VO_ADSMANAGER_ACTION_SEGMENTSTART(18);

        private final int value;

        VO_OSMP_ADSMANAGER_ACTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Returns the action with this value, or null when there is none. */
        public static VO_OSMP_ADSMANAGER_ACTION valueOf(int value) {
            for (VO_OSMP_ADSMANAGER_ACTION action : values()) {
                if (action.value == value) {
                    return action;
                }
            }
            return null;
        }
    }

    public interface onAdsEventListener {
        void onAdsEvent(int id, int param1, int param2, Object obj);
    }

    private onAdsEventListener mOnEventListener;
    private View mView;
    private Surface mSurface;
    private VOOSMPType.VO_OSMP_DEC_TYPE mDecoderType;
    private String mGestvalKey;
    private String mGestvalValue;
    private boolean mIsAdMode;
    private boolean mFirstStart = true;
    private boolean mSrcOpenFinish;

    public onAdsEventListener getOnEventListener() {
        return mOnEventListener;
    }

    public View getView() {
        return mView;
    }

    public Surface getSurface() {
        return mSurface;
    }

    public VOOSMPType.VO_OSMP_DEC_TYPE getDecoderType() {
        return mDecoderType;
    }

    public String getGestvalKey() {
        return mGestvalKey;
    }

    public String getGestvalValue() {
        return mGestvalValue;
    }

    public void setIsAdMode(boolean isAdMode) {
        mIsAdMode = isAdMode;
    }

    public boolean isFirstStart() {
        return mFirstStart;
    }

    public void setFirstStart(boolean firstStart) {
        mFirstStart = firstStart;
    }

    public boolean getSrcOpenFinish() {
        return mSrcOpenFinish;
    }

    public void setSrcOpenFinish(boolean srcOpenFinish) {
        mSrcOpenFinish = srcOpenFinish;
    }

    public VOOSMPType.VO_OSMP_RETURN_CODE sendVOEvent(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID id, int arg1, int arg2, Object obj) {
        voLog.i(TAG, "event " + id + " (" + arg1 + ", " + arg2 + ")");
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }
}
