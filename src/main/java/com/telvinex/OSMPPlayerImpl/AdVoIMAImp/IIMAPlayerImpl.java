/*
 * Adapts a VOCommonPlayer to the IIMAPlayer interface so one player serves both ads and content.
 * Calls that read position or duration, seek, stop or close on the player are wrapped by turning
 * the ads manager's ad mode off and then back on, so ad mode is true afterwards. A small play
 * state decides which callback event ima_play raises. ima_setVideoPath blocks until the ads
 * manager reports that the source open has finished. The error, completion and close handlers
 * reset the state, and then either notify the registered callbacks or drop them.
 */
package com.telvinex.OSMPPlayerImpl.AdVoIMAImp;

import android.view.View;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.AdVOEngine;
import com.telvinex.OSMPPlayerImpl.VOOSMPADSManager;
import com.telvinex.OSMPUtils.voLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IIMAPlayerImpl implements IIMAPlayer {
    private static final String TAG = "@@@IIMAPlayerImpl";
    /**
     * Starts as STOPPED. ima_play reads it to choose between onPlay and onResume, while pause,
     * stop, error, completion and close set it again.
     */
    private PlaybackState mPlaybackState;
    /**
     * Callbacks are kept in registration order and duplicates are allowed.
     * ima_removePlayerCallback drops only the first matching entry.
     */
    private final List<PlayerCallback> mVideoPlayerCallbacks;
    private AdVOEngine mEng;
    private VOCommonPlayer mPlayer;
    private VOOSMPADSManager mADSM;
    private String mVideoUrl;
    /**
     * Set by every ima_setVideoPath call, and null when VOIMAPlayerWithAdPlayback loads an ad.
     * While it is non-null, ima_pause does nothing.
     */
    private String mSubtitleUrl;

    private enum PlaybackState {
        STOPPED,
        PAUSED,
        PLAYING
    }

    public IIMAPlayerImpl(VOCommonPlayer player, AdVOEngine eng) {
        /* Video objects. */
        mPlaybackState = PlaybackState.STOPPED;
        mPlayer = null;
        mADSM = null;
        mEng = null;
        mVideoPlayerCallbacks = new ArrayList<PlayerCallback>(1);
        mVideoUrl = null;
        mSubtitleUrl = null;

        mPlayer = player;
        mEng = eng;
        // The ads manager is taken from the engine once, so a null engine throws here.
        mADSM = eng.getADSMgr();
    }

    public VOCommonPlayer ima_getPlayer() {
        return mPlayer;
    }

    public long ima_getCurrentPosition() {
        // Ad mode is switched off only around the read and is then set to true, whatever it was
        // before the call.
        mADSM.setIsAdMode(false);
        long ret = mPlayer.getPosition();
        mADSM.setIsAdMode(true);
        return ret;
    }

    @Override
    public long ima_getDuration() {
        mADSM.setIsAdMode(false);
        long ret = mPlayer.getDuration();
        mADSM.setIsAdMode(true);
        return ret;
    }

    @Override
    public View ima_getVideoView() {
        return mADSM.getView();
    }


    public void ima_pause() {
        voLog.i(TAG, "ima_pause");
        // With a subtitle path from the last ima_setVideoPath, this call does not pause, change
        // state or notify. A later ima_play from PLAYING then raises nothing.
        if (mSubtitleUrl == null) {
            mPlayer.pause();
            mPlaybackState = PlaybackState.PAUSED;

            for (PlayerCallback callback : mVideoPlayerCallbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void ima_play() {

        // The previous state picks the event: STOPPED gives onPlay, PAUSED gives onResume, and
        // PLAYING repeats nothing. The player is restarted here only when resuming from PAUSED.
        PlaybackState playbackState = mPlaybackState;
        // The state is updated before the callbacks run, so a callback that calls ima_play again
        // sees PLAYING and raises nothing.
        mPlaybackState = PlaybackState.PLAYING;

        switch (playbackState) {
            case STOPPED:
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onPlay();
                }
                break;

            case PAUSED:
                mPlayer.start();
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onResume();
                }
                break;

            case PLAYING:
            default:
                break;
        }
    }

    public void ima_addPlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.add(callback);


    }

    public void ima_removePlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.remove(callback);

    }

    public void ima_seekTo(long timeMs) {
        voLog.i(TAG, "ima_seekTo");
        mADSM.setIsAdMode(false);
        mPlayer.setPosition(timeMs);
        mADSM.setIsAdMode(true);

        voLog.i(TAG, "ima_seekTo");
    }

    /**
     * Closes the current source, then opens url synchronously with the decoder type, view and
     * surface that the ads manager holds. It returns once the open has been handled or the player
     * reports STOPPED.
     */
    public void ima_setVideoPath(String url, String srtFile) {
        mVideoUrl = url;
        mSubtitleUrl = srtFile;

        mADSM.setIsAdMode(false);
        mPlayer.close();
        mADSM.setIsAdMode(true);

        if (mSubtitleUrl != null) {
            voLog.i(TAG, "mSubtitleUrl is %s", mSubtitleUrl);
            // The subtitle path is handed to the player before open is called. Parameter id 55 is
            // passed as is.
            mPlayer.setParameter(55, mSubtitleUrl);
        }

        VOOSMPOpenParam openParam = new VOOSMPOpenParam();

        VOOSMPType.VO_OSMP_DEC_TYPE decType = mADSM.getDecoderType();

        openParam.setDecoderType(decType);
        voLog.i(TAG, "Open the mUrl " + mVideoUrl);

        // The view and surface are applied only when the ads manager has them, so a missing one
        // keeps whatever the player already had.
        if (mADSM.getView() != null) {
            mPlayer.setView(mADSM.getView());
        }
        if (mADSM.getSurface() != null)
            mPlayer.setSurface(mADSM.getSurface());

        VOOSMPType.VO_OSMP_RETURN_CODE ret = mPlayer.open(mVideoUrl, VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_SYNC, VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT, openParam);
        // Only a successful open runs handleSrcOpenFinish here. With any other return code, the
        // loop below ends only on the ads manager's flag or a STOPPED status.
        if (ret == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            handleSrcOpenFinish(ret);
        }

        // Polls every 100 ms. An interrupted sleep is printed and polling continues.
        while (!mADSM.getSrcOpenFinish()) {
            // wait the open finished
            if (VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED == (mPlayer.getPlayerStatus())) {
                break;
            }
            try {
                Thread.sleep(100);
                voLog.i(TAG, "CPlayer waiting for the player mIsOpened becomes true");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void ima_stopPlayback() {
        mADSM.setIsAdMode(false);
        mPlayer.stop();
        mADSM.setIsAdMode(true);

        // Resetting to STOPPED makes the next ima_play raise onPlay rather than onResume, and
        // ima_play does not restart the player from this state.
        mPlaybackState = PlaybackState.STOPPED;
    }

    /**
     * Clears the open-finished flag while it works and sets it at the end, which lets the wait
     * loop in ima_setVideoPath return. The first open only sends the open-finished event and
     * clears the first-start flag. Later opens set the segment start parameter from the ads
     * manager's key and value, then start the player themselves.
     */
    private void handleSrcOpenFinish(VOOSMPType.VO_OSMP_RETURN_CODE ret) {
        voLog.i(TAG, "handleSrcOpenFinish1");

        if (mPlayer == null
                || mADSM == null
                || mEng == null) {
            // Returning here leaves the open-finished flag unchanged.
            return;
        }

        mADSM.setSrcOpenFinish(false);
        if ((mADSM.isFirstStart())) {
            voLog.i(TAG, "handleSrcOpenFinish2");
            mADSM.sendVOEvent(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED,
                                ret.getValue(), 0, null);
            mADSM.setFirstStart(false);
        } else {
            voLog.i(TAG, "handleSrcOpenFinish3");
            HashMap<String, String> param = new HashMap<String, String>();
            param.put(mADSM.getGestvalKey(), mADSM.getGestvalValue());
            mEng.setSegmentStartParam(param).getValue();

            mADSM.setIsAdMode(false);
            ret = mPlayer.start();

            mADSM.setIsAdMode(true);

            // A failed start is only logged, and the open-finished flag is still set afterwards.
            if (ret == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                voLog.i(TAG, "MediaPlayer run sync");
            } else {
                voLog.i(TAG, "Error message, what is " +
                                ret.getValue() +
                                " extra is " + 0);
            }
        }
        mADSM.setSrcOpenFinish(true);
    }

    //if any error happen, handle it
    public void handleErrorCB() {
        voLog.i(TAG, "handleErrorCB");
        // Resetting to STOPPED makes the next ima_play raise onPlay.
        mPlaybackState = PlaybackState.STOPPED;

        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            callback.onError();
        }
    }

    public void handlePlayCompleteCB() {
        mPlaybackState = PlaybackState.STOPPED;
        voLog.i(TAG, "handlePlayCompleteCB1");

        //notify all the registered player completion callback
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            voLog.i(TAG, "handlePlayCompleteCB2");
            callback.onCompleted();
        }
    }

    public void onPlayerClose() {
        // Drops every callback, including the one VOIMAPlayerWithAdPlayback.init registers. No
        // later event reaches IMA until init creates a new player wrapper.
        mVideoPlayerCallbacks.clear();
        mPlaybackState = PlaybackState.STOPPED;
        voLog.i(TAG, "Override the close to clear mVideoPlayerCallbacks and  mPlaybackState");
    }
}
