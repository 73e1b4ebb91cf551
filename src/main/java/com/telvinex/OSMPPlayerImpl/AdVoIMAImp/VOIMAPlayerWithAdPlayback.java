/*
 * Bridges the IMA SDK to a single VOCommonPlayer through IIMAPlayerImpl, serving both as the SDK's
 * VideoAdPlayer and as its ContentProgressProvider. The mIsAdDisplayed flag routes each player
 * event: while an ad is shown, events go to the IMA callbacks, otherwise a completion counts as
 * content end. Switching to an ad saves the content position and stops the player, then loadAd
 * opens the ad URL. Switching back reopens the content and seeks to the saved position, or only
 * stops if the content has completed. init must run first, since it builds the wrapper, both SDK
 * objects and the player callback.
 */
package com.telvinex.OSMPPlayerImpl.AdVoIMAImp;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayerImpl.AdVOEngine;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.telvinex.OSMPUtils.voLog;

import java.util.ArrayList;
import java.util.List;

public class VOIMAPlayerWithAdPlayback {
    private static final String TAG = "@@@VOIMAPlayerWithAdPlayback";
    // The wrapper around the player used to play both content and ads.
    private IIMAPlayer mVideoPlayer = null;

    // The parent of the player's video view, used as the container for the ad UI.
    private ViewGroup mAdUiContainer = null;

    // Whether an ad is displayed.
    private boolean mIsAdDisplayed = false;

    // set mContentVideoUrl as default m3u8 url.
    private String mContentVideoUrl = "http://devimages.apple.com/iphone/samples/bipbop/bipbopall.m3u8";
    private String mSubtitleUrl;
    // The saved offset of the content video for resuming content playback after it has been
    // paused for ad playback.
    private long mSavedContentVideoPosition = 0;
    private OnContentCompleteListener mOnContentCompleteListener = null;
    /**
     * VideoAdPlayer implementation handed to the IMA SDK.
     */
    private VideoAdPlayer mVideoAdPlayer = null;

    /**
     * ContentProgressProvider implementation handed to the IMA SDK.
     */
    private ContentProgressProvider mContentProgressProvider = null;


    private long mAdsOffset = 0L;
    // The boolean indicates the mContent has been finished.
    private boolean mIsContentComplete = false;
    private long mContentOffset = 0L;

    /**
     * Refreshed from the player's duration on every playAd and resumeAd.
     */
    public long mCurAdDuration = 0;
    // The boolean indicates the used attribute end is set as true.
    public boolean mbUsedContendEnd = false;
    /**
     * Set once setAdsComplete has sent its event, after which content completion no longer calls
     * it. Only init resets it.
     */
    private boolean mIsSendWholeEnd = false;

    protected AdVOEngine mVoEng = null;
    /**
     * Created by init. getAdsOffset passes its values to the engine while an ad is shown.
     */
    AdPosInfo mAdPosInfo = null;

    public ViewGroup getAdUiContainer() {
        return mAdUiContainer;
    }

    /**
     * While content plays, the engine gets only curPos, with the ad flag false and zero pod data.
     * While an ad plays, it also gets the insert position, pod position and used-end flag. Before
     * init, mVoEng and mAdPosInfo are null.
     */
    public long getAdsOffset(int curPos) {
        if (!mIsAdDisplayed) {
            // player is displaying content
            return mVoEng.getTimeOffset(curPos, false,
                                0, 0,
                                false);
        } else {
            return mVoEng.getTimeOffset(curPos, true,
                                mAdPosInfo.mInsertPos, mAdPosInfo.mPosOfPod,
                                mAdPosInfo.mIsUsedEnd);
        }
    }

    public ContentProgressProvider getContentProgressProvider() {
        return mContentProgressProvider;
    }


    public VideoAdPlayer getVideoAdPlayer() {
        return mVideoAdPlayer;
    }


    public void handleErrorCB() {

        // Before init there is no player, so the event is dropped.
        if (mVideoPlayer == null) {
            return;
        }

        mVideoPlayer.handleErrorCB();
    }

    public void handlePlayCompleteCB() {

        if (mVideoPlayer == null) {
            return;
        }

        mVideoPlayer.handlePlayCompleteCB();
    }

    //Override the close to clear mVideoPlayerCallbacks and  mPlaybackState
    public void onPlayerClose() {

        if (mVideoPlayer == null) {
            return;
        }
        mVideoPlayer.onPlayerClose();
    }

    public class AdPosInfo {
        public int mInsertPos;
        public int mPosOfPod;
        public boolean mIsUsedEnd;
    }

    /**
     * IMA callbacks registered through the VideoAdPlayer. Player events are forwarded to each of
     * them only while an ad is displayed.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> mAdCallbacks = new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(1);

    /**
     * Calling this again replaces the wrapper, both SDK objects and the player callback, and
     * resets the ad and content flags. It keeps mAdCallbacks, the content URL and the subtitle
     * path.
     */
    public void init(VOCommonPlayer player, AdVOEngine eng) {

        mIsAdDisplayed = false;
        mSavedContentVideoPosition = 0;

        mVideoPlayer = new IIMAPlayerImpl(player, eng);

        View view = mVideoPlayer.ima_getVideoView();
        // With no view, the ad UI container keeps its previous value, which is null on the first
        // init.
        if (null != view)
            mAdUiContainer = (ViewGroup) view.getParent();

        mIsContentComplete = false;

        mVoEng = eng;
        mAdPosInfo = new AdPosInfo();
        mAdPosInfo.mInsertPos = 0;
        mAdPosInfo.mPosOfPod = 0;
        mAdPosInfo.mIsUsedEnd = false;
        mbUsedContendEnd = false;
        mIsSendWholeEnd = false;

        mVideoAdPlayer = new VideoAdPlayer() {
            @Override
            public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
                mAdCallbacks.add(callback);
            }

            @Override
            public void loadAd(String url) {
                // The flag is set before the open, so later player events are routed to the IMA
                // callbacks and getAdProgress reports progress for this source.
                mIsAdDisplayed = true;
                // A null subtitle path lets ima_pause act on ads.
                mVideoPlayer.ima_setVideoPath(url, null);
                voLog.i(TAG, "loadAd");
            }

            @Override
            public void pauseAd() {
                mVideoPlayer.ima_pause();
                voLog.i(TAG, "pauseAd");
            }

            @Override
            public void playAd() {
                mIsAdDisplayed = true;
                mVideoPlayer.ima_play();
                // The duration is read after ima_play, which restarts the player only when the
                // previous state was PAUSED.
                mCurAdDuration = mVideoPlayer.ima_getDuration();
                voLog.i(TAG, "playAd mCurAdDuration = %d", mCurAdDuration);
            }

            @Override
            public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
                mAdCallbacks.remove(callback);
            }

            @Override
            public void resumeAd() {
                // Resume shares playAd, so it also sets the ad flag and rereads the duration. A
                // paused player then raises onResume.
                playAd();
                voLog.i(TAG, "resumeAd");
            }

            @Override
            public void stopAd() {
                mVideoPlayer.ima_stopPlayback();
                // Marks the used end, which later getAdsOffset calls pass to the engine while an
                // ad is shown.
                mAdPosInfo.mIsUsedEnd = true;
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // Reports not ready while content is shown or the duration is not positive, for
                // example a duration of 0.
                if (!mIsAdDisplayed || mVideoPlayer.ima_getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }


                return new VideoProgressUpdate(mVideoPlayer.ima_getCurrentPosition(), mVideoPlayer.ima_getDuration());
            }
        };

        mContentProgressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // The mirror of getAdProgress: not ready while an ad is shown or the duration is
                // not positive.
                if (mIsAdDisplayed || mVideoPlayer.ima_getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }

                return new VideoProgressUpdate(mVideoPlayer.ima_getCurrentPosition(), mVideoPlayer.ima_getDuration());
            }
        };


        mVideoPlayer.ima_addPlayerCallback(new IIMAPlayer.PlayerCallback() {
            @Override
            public void onCompleted() {
                voLog.i(TAG, "mIsAdDisplayed  " + mIsAdDisplayed);

                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onEnded();
                    }
                } else {
                    if (null != mOnContentCompleteListener) {
                        mOnContentCompleteListener.onContentComplete();
                    }
                    voLog.i(TAG, "onCompleted mIsContentComplete becomes to true\n");
                    mIsContentComplete = true;
                    // mIsContentComplete is always true here, so only mIsSendWholeEnd decides.
                    // Each content completion calls setAdsComplete(false) until one of those calls
                    // has sent the event.
                    if (mIsContentComplete && !mIsSendWholeEnd) {
                        // The content is completed.
                        setAdsComplete(false);

                    }
                }
            }

            @Override
            public void onError() {

                // Errors during content playback are not forwarded anywhere.
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onPause() {

                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onPause();
                    }
                }
            }

            @Override
            public void onPlay() {

                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onPlay();
                    }
                }
            }

            @Override
            public void onResume() {

                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onResume();
                    }
                }
            }
        });
    }

    /**
     * The position is read before the stop, so resumeContentAfterAdPlayback can seek back to it.
     */
    public void pauseContentForAdPlayback() {
        savePosition();
        mVideoPlayer.ima_stopPlayback();

    }

    public void restorePosition() {
        mVideoPlayer.ima_seekTo(mSavedContentVideoPosition);
        voLog.i(TAG, "restorePosition: mSavedContentVideoPosition " + mSavedContentVideoPosition);
    }

    /**
     * A null or empty URL returns early and leaves mIsAdDisplayed unchanged. Otherwise the ad flag
     * is cleared, and the content is either reopened and seeked or, once it has completed, only
     * stopped.
     */
    public void resumeContentAfterAdPlayback() {
        if (mContentVideoUrl == null || mContentVideoUrl.length() == 0) {
            voLog.w(TAG, "No content URL specified.");
            return;
        }

        mIsAdDisplayed = false;
        voLog.i(TAG, "Url: " + mContentVideoUrl);
        if (!mIsContentComplete) {
            mVideoPlayer.ima_setVideoPath(mContentVideoUrl, mSubtitleUrl);
            // The seek runs after ima_setVideoPath returns, that is, after the open has been
            // handled.
            restorePosition();
        } else {
            voLog.i(TAG, "We should finish the playback here\n");
            mVideoPlayer.ima_stopPlayback();
        }
    }

    public void savePosition() {
        mSavedContentVideoPosition = mVideoPlayer.ima_getCurrentPosition();
        voLog.i(TAG, "savePosition:mSavedContentVideoPosition " + mSavedContentVideoPosition);
    }

    /**
     * should be called at the end of roof, either content complete event or media end after post ad it.
     * @param bForce: forcely call the event of wholeend.
     */
    public void setAdsComplete(boolean bForce) {
        voLog.i(TAG, "isAdsComplete:" + bForce + ", mbUsedContendEnd:" + mbUsedContendEnd);
        // Sends only when bForce differs from mbUsedContendEnd. With bForce false and
        // mbUsedContendEnd true it sends, but when both are true or both are false it does not.
        if ((bForce && !mbUsedContendEnd) || (!bForce && mbUsedContendEnd)) {
            ((VOCommonPlayerImpl)(mVideoPlayer.ima_getPlayer())).onEvent(47, 0, 0, null);
            mIsSendWholeEnd = true;
        }
    }

    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    /**
     * The second argument is stored as the subtitle path that resumeContentAfterAdPlayback hands
     * to ima_setVideoPath.
     */
    public void setContentVideoPath(String path, String drmpath) {
        mContentVideoUrl = path;
        mSubtitleUrl = drmpath;
    }
    /**
     * The listener is called on content completion before mIsContentComplete is set. If it is
     * null, no notification is sent.
     */
    public void setOnContentCompleteListener(OnContentCompleteListener listener) {
        mOnContentCompleteListener = listener;
    }
}
