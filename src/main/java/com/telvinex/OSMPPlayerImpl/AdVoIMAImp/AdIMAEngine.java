/*
 * Connects the IMA ads SDK to the player's ad engine so ad breaks play around the content and are
 * reported to the player. init builds the SDK factory, ads loader, rendering settings and a
 * VOIMAPlayerWithAdPlayback wrapper around the player. setUrls then stores the ad tag, sets the
 * content and calls requestAndPlayAds. The ads manager arrives asynchronously in
 * AdsLoadedListener, whose event handler starts ads, pauses and resumes content, and on each
 * started ad calls addAdBreaks to push pod and timing data to the engine, the ad tracking and the
 * wrapper. init must run before setUrls, because requestAndPlayAds uses the factory, the loader
 * and the wrapper that init creates.
 */
package com.telvinex.OSMPPlayerImpl.AdVoIMAImp;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.telvinex.OSMPPlayer.VOOSMPAdPodInfo;
import com.telvinex.OSMPPlayer.VOOSMPAdTracking;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.AdCustomerEngine;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.telvinex.OSMPUtils.voLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AdIMAEngine extends AdCustomerEngine {

    private static final String TAG = "@@@AdIMAEngine";
    /**
     * Set when the loader delivers a manager. It is destroyed when a new request is made and
     * destroyed and nulled on ALL_ADS_COMPLETED.
     */
    private AdsManager mAdsManager;
    private AdDisplayContainer mAdDisplayContainer = null;
    private AdsLoader mAdsLoader = null;
    private ImaSdkFactory mSdkFactory = null;
    /**
     * Created on the first init and reused by later inits, which re-initialize it with the current
     * player and engine.
     */
    private VOIMAPlayerWithAdPlayback mVideoPlayerWithAdPlayback = null;
    /**
     * setUrls overwrites this default before any request is made, because requestAndPlayAds is
     * called only from setUrls.
     */
    private String mCurrentAdTagUrl = "http://pubads.g.doubleclick.net/gampad/ads?" +
            "sz=640x480&iu=/00000000/example_unit/example_app&ciu_szs=300x60,300x250&impl=s&gdfp_req=1" +
            "&env=vp&output=xml_vmap1&unviewed_position_start=1&url=%5breferrer_url%5d&" +
            "description_url=%5bdescription_url%5d&correlator=%5btimestamp%5d&cmsid=CMS_ID_PLACEHOLDER&" +
            "vid=VIDEO_ID_PLACEHOLDER";
    private ViewGroup mCompanionViewGroup = null;
    /**
     * Set true on CONTENT_PAUSE_REQUESTED and RESUMED, and false on PAUSED and in resumeContent.
     */
    private boolean mIsAdPlaying = false;

    //for setPlaybackAdInfo
    private int mPodPos = 0;
    /**
     * Counts the ads of the current pod, including ads that end with a LOG error 400 or 402. It is
     * compared with mAdPodInfo.mCount to detect the pod's end on the error path.
     */
    private int mReCBPodPos = 0;
    /**
     * -2 matches none of the pod indices handled below (0 pre-roll, -1 post-roll, others
     * mid-roll), so the first STARTED after a reset always opens a new pod.
     */
    private int mOldPodIndex = -2;
    /**
     * Created in init and handed to AdsManager.init each time a manager is loaded.
     */
    private AdsRenderingSettings mRenderSettings  = null;
    private VOOSMPAdTracking mTracking = null;
    /**
     * One instance is created in init and updated in place for every ad, so the tracking receives
     * the same object each time.
     */
    private VOOSMPAdPodInfo mAdPodInfo = null;

    private void pauseContent() {
        // ad started, pause content
        mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
        mIsAdPlaying = true;
        voLog.i(TAG, "AdIMAEngine:pauseContent");

    }

    /**
     * Runs only with a non-empty tag. It drops any earlier manager, builds a new display container
     * bound to the wrapper's ad player and UI container, and sends the request. The result arrives
     * later in AdsLoadedListener, not as a return value.
     */
    private void requestAndPlayAds() {
        if (mCurrentAdTagUrl != null && !mCurrentAdTagUrl.isEmpty()) {
            if (mAdsManager != null) {
                mAdsManager.destroy();
            }
            // Tells the loader the current content is finished before the next request begins.
            mAdsLoader.contentComplete();
            // Reset so the first started ad of the new stream counts as the first ad of a new pod.
            mOldPodIndex = -2;
            mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
            mAdDisplayContainer.setPlayer(mVideoPlayerWithAdPlayback.getVideoAdPlayer());
            mAdDisplayContainer.setAdContainer(mVideoPlayerWithAdPlayback.getAdUiContainer());
            // Create an ad request.
            AdsRequest request = mSdkFactory.createAdsRequest();
            request.setAdTagUrl(mCurrentAdTagUrl);
            request.setAdDisplayContainer(mAdDisplayContainer);
            // The progress provider lets the SDK time mid-rolls against the content position.
            request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());
            mAdsLoader.requestAds(request);
        }
        else {
            // Without an ad tag, ads are skipped and content resumes directly.
            resumeContent();
        }
    }

    private void restorePosition() {
        mVideoPlayerWithAdPlayback.restorePosition();
    }

    /**
     * Also sets engine parameter 305180119 to 1. The LOADED case sets the same parameter to 0, so
     * it is 0 from ad load until content resumes.
     */
    private void resumeContent() {
        // Ad are compete. Resume Content
        mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        mIsAdPlaying = false;
        mVoEng.setParam(305180119, 1);
        voLog.i(TAG, "AdIMAEngine:resumeContent");
    }

    private void savePosition() {
        mVideoPlayerWithAdPlayback.savePosition();
    }

    private void setAdTagUrl(String actTagUrl) {
        mCurrentAdTagUrl = actTagUrl;
    }

    private void setContentVideo(String uri, String subtitle) {
        mVideoPlayerWithAdPlayback.setContentVideoPath(uri, subtitle);
    }

    private class AdsLoadedListener implements AdsLoader.AdsLoadedListener{

        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
            // Replaces the reference to any earlier manager; the listeners below are attached only
            // to this new one.
            mAdsManager = event.getAdsManager();
            mAdsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                @Override
                public void onAdError(AdErrorEvent adErrorEvent) {
                    voLog.i("Ad Error: ", adErrorEvent.getError().getMessage());
                    // A playback error on an ad falls back to the content.
                    resumeContent();
                }
            });

            mAdsManager.addAdEventListener(new AdEvent.AdEventListener() {
                @Override
                public void onAdEvent(AdEvent adEvent) {
                    voLog.i(TAG, "Fire Event:  " + adEvent.getType().toString());
                    switch (adEvent.getType()) {
                        case LOADED:
                            // AdEventType.LOADED will be fired when ads are ready to be played.
                            // AdsManager.start() begins ad playback.
                            mAdsManager.start();
                            // Paired with resumeContent, which sets the same parameter back to 1.
                            mVoEng.setParam(305180119, 0);
                            break;
                        case CONTENT_PAUSE_REQUESTED:
                            // AdEventType.CONTENT_PAUSE_REQUESTED will be fired when ad is ready to be played
                            pauseContent();
                            break;
                        case CONTENT_RESUME_REQUESTED:
                            resumeContent();
                            break;
                        case PAUSED:
                            mIsAdPlaying = false;
                            break;
                        case RESUMED:
                            mIsAdPlaying = true;
                            break;
                        case ALL_ADS_COMPLETED:
                            // The null check makes a repeated ALL_ADS_COMPLETED a no-op. Nulling
                            // the field keeps requestAndPlayAds from destroying the manager a
                            // second time.
                            if (mAdsManager != null) {
                                mAdsManager.destroy();
                                mAdsManager = null;

                                if(mVideoPlayerWithAdPlayback != null) {
                                    mVideoPlayerWithAdPlayback.setAdsComplete(true);
                                }
                                voLog.i(TAG, "ALL_ADS_COMPLETED come here\n");
                            }
                            break;
                        // STARTED fires for each ad, so addAdBreaks runs once per ad and advances
                        // the pod counters.
                        case STARTED:
                            print_debug();
                            addAdBreaks();
                            break;
                        case SKIPPED:
                            voLog.i(TAG, "SKIPPED");
                            break;
                        // An errorCode of 400 or 402 counts as an ad in the pod. Example: mCount
                        // 3, two ads started (mReCBPodPos 2), then the third logs 400, so the
                        // counter reaches 3 and the pod is reported ended with mIsCbNormal false.
                        case LOG:
                            Map strMap = adEvent.getAdData();
                            voLog.i(TAG, "strMap:" + strMap.toString());
                            String value = (String)strMap.get("errorCode");
                            String uid = new String("400");
                            String uid2 = new String("402");
                            voLog.i(TAG, "value:" + value);
                            // value is compared with equals, so the new String objects only carry
                            // the two code texts.
                            if(value.equals(uid) || value.equals(uid2)) {
                                mReCBPodPos++;
                                voLog.i(TAG, "mReCBPodPos:" + mReCBPodPos);
                                // mTracking is filled only in addAdBreaks, so before any started
                                // ad the counter still rises but nothing is reported.
                                if(mAdPodInfo == null || mTracking == null) {
                                    break;
                                }
                                if(mReCBPodPos == mAdPodInfo.mCount) {
                                    mAdPodInfo.mIsCbNormal = false;
                                    mAdPodInfo.mIsEnd = true;
                                    mTracking.updateAdPodInfo(mAdPodInfo);
                                    voLog.i(TAG, "mAdPodInfo.mIsCbNormal = " + mAdPodInfo.mIsCbNormal + ", mAdPodInfo.mIsEnd = " +mAdPodInfo.mIsEnd);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            // The manager is initialized with the shared rendering settings; the LOADED event that
            // follows starts playback.
            mAdsManager.init(mRenderSettings);
        }
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE init(String configFile, Context context) {
        super.init(configFile, context);
        // Builds the SDK objects and listeners, then the wrapper and the pod info object. It
        // always returns VO_OSMP_ERR_NONE.
        ImaSdkSettings settings = new ImaSdkSettings();
        mSdkFactory = ImaSdkFactory.getInstance();
        // Create an AdsLoader.
        mAdsLoader = mSdkFactory.createAdsLoader(context, settings);
        mRenderSettings = mSdkFactory.createAdsRenderingSettings();
        if (mRenderSettings != null) {
            // An empty set requests no SDK UI elements, and the MIME type list restricts ad media
            // to MP4.
            mRenderSettings.setUiElements(new HashSet<>());
            mRenderSettings.setMimeTypes(Arrays.asList(new String[]{"video/mp4"}));
        }
        mOldPodIndex = -2;

        // Listen and respond to ads loaded and error events.
        mAdsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent adErrorEvent) {
                voLog.i(TAG, "error type %s\t %s\t %s ", adErrorEvent.getError().getErrorCode().toString(),
                        adErrorEvent.getError().getErrorType().toString(),
                        adErrorEvent.getError().getMessage());
                resumeContent();
                if(mVideoPlayerWithAdPlayback != null) {
                    mVideoPlayerWithAdPlayback.mbUsedContendEnd = true;
                }
            }
        });
        // Listens to all ad loaded events from the ad request
        mAdsLoader.addAdsLoadedListener(new AdsLoadedListener());

        if (mVideoPlayerWithAdPlayback == null) {
            mVideoPlayerWithAdPlayback = new VOIMAPlayerWithAdPlayback();
        }
        mVideoPlayerWithAdPlayback.init(mPlayer, mVoEng);
        mAdPodInfo = new VOOSMPAdPodInfo();
        // When the wrapper reports that content has finished, the loader is told, which lets the
        // SDK play post-roll ads.
        mVideoPlayerWithAdPlayback.setOnContentCompleteListener(new VOIMAPlayerWithAdPlayback.OnContentCompleteListener() {
            @Override
            public void onContentComplete() {
                mAdsLoader.contentComplete();
            }
        });
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
     public VOOSMPType.VO_OSMP_RETURN_CODE uninit() {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE open() {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE close() {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public void handleErrorCB() {
        if(mVideoPlayerWithAdPlayback != null) {
            mVideoPlayerWithAdPlayback.handleErrorCB();
        }
    }

    @Override
    public void handlePlayCompleteCB() {
        if(mVideoPlayerWithAdPlayback != null) {
            mVideoPlayerWithAdPlayback.handlePlayCompleteCB();
        }
    }

    /**
     * The first argument is the ad tag, the second the content path and the third is passed on as
     * the subtitle. The tag must be stored before requestAndPlayAds reads it.
     */
    public VOOSMPType.VO_OSMP_RETURN_CODE setUrls(String uri, String ulr2, String url3) {
        setAdTagUrl(uri);
        setContentVideo(ulr2, url3);
        requestAndPlayAds();
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * Delegates to the wrapper and returns 0 before init.
     */
    public long getAdsOffset(int AdRemaindTime) {
        if(mVideoPlayerWithAdPlayback != null) {
            return mVideoPlayerWithAdPlayback.getAdsOffset(AdRemaindTime);
        }
        return 0;
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE setPlayingTime(int nRemainingTime, int nOriginalTime) {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public void onPlayerClose() {
        if(mVideoPlayerWithAdPlayback != null) {
            mVideoPlayerWithAdPlayback.onPlayerClose();
        }
    }
    /**
     * Reports the started ad's pod information to the engine and the ad tracking.
     */
    protected void addAdBreaks() {
        // A final cue point of -1 means the schedule ends with a post-roll. Otherwise, including
        // an empty list, mbUsedContendEnd is set once and not set again while it stays true.
        List<Float> cuePoints = mAdsManager.getAdCuePoints();
        if(!cuePoints.isEmpty() && cuePoints.get(cuePoints.size() - 1) == -1) {
            //last is post roll ad
        }
        else {
            if(mVideoPlayerWithAdPlayback != null && !mVideoPlayerWithAdPlayback.mbUsedContendEnd) {
                mVideoPlayerWithAdPlayback.mbUsedContendEnd = true;
                voLog.i(TAG, "mVideoPlayerWithAdPlayback.mbUsedContendEnd:" + mVideoPlayerWithAdPlayback.mbUsedContendEnd);
            }
        }
        Ad ad = mAdsManager.getCurrentAd();
        AdPodInfo podInfo = ad.getAdPodInfo();
        int totalAds = podInfo.getTotalAds();
        int adPosition = podInfo.getAdPosition();
        int maxDuration = (int) podInfo.getMaxDuration() * 1000;
        int podIndex = podInfo.getPodIndex();
        assert ad != null && podInfo != null;
        String[] adStrings = new String[2];
        // pod index 0 is the pre roll, -1 the post roll
        if(podIndex == 0) {
            mAdPodInfo.mPosType = VOOSMPAdPodInfo.AD_POSITION_TYPE.AD_PRE;
        }
        else if(podIndex == -1) {
            mAdPodInfo.mPosType = VOOSMPAdPodInfo.AD_POSITION_TYPE.AD_POS;
        }
        else {
            mAdPodInfo.mPosType = VOOSMPAdPodInfo.AD_POSITION_TYPE.AD_MID;
        }
        // Pod index, position in the pod and ad count are copied on every started ad.
        mAdPodInfo.mPodIdx = podIndex;
        mAdPodInfo.mAdPos = adPosition;
        mAdPodInfo.mCount = totalAds;
        if(ad != null && podInfo != null) {
            // insert position, ad duration, ad duration
            long[] adTimes = new long[3];
            // The offset in seconds is cut to whole seconds before scaling, so 12.7 becomes 12000
            // ms. A negative offset becomes 2147483646, one below Integer.MAX_VALUE, which passes
            // unchanged through the later int cast into mInsertPos.
            if(podInfo.getTimeOffset() >= 0.0) {
                adTimes[0] = (long) podInfo.getTimeOffset() * 1000L;
            }
            else {
                adTimes[0] = 2147483646L;
            }
            adStrings[0] = ad.getTitle();
            adStrings[1] = ad.getAdId();
            // Both duration slots take the wrapper's mCurAdDuration, not the SDK ad duration; the
            // log prints the two side by side.
            adTimes[1] = adTimes[2] = mVideoPlayerWithAdPlayback.mCurAdDuration;
            voLog.i(TAG, "from_tAd duration is %d, from_player duration = %d",
                    (long) ad.getDuration() * 1000L, mVideoPlayerWithAdPlayback.mCurAdDuration);
            assert mVoEng != null;
            // Example for a mid-roll pod of 3 ads: the first STARTED gives mPodPos 1 and mIsFirst
            // true, and the next two give 2 and 3 with mIsFirst false. The third has adPosition
            // equal to totalAds, so mIsEnd becomes true.
            if(mOldPodIndex != podIndex) {
                mOldPodIndex = podIndex;
                mPodPos = 1;
                mReCBPodPos = 1;
                mAdPodInfo.mIsFirst = true;
            }
            else {
                mPodPos++;
                mReCBPodPos++;
                mAdPodInfo.mIsFirst = false;
            }
            if(adPosition == totalAds) {
                mAdPodInfo.mIsEnd = true;
            }
            else {
                mAdPodInfo.mIsEnd = false;
            }
            mAdPodInfo.mIsCbNormal = true;
            // Passes the insert time, durations, title and ID to the engine, then has the player
            // refresh its playback info.
            mVoEng.setPlaybackAdInfo(adTimes, adStrings, 1, adPosition);
            ((VOCommonPlayerImpl) mVoEng.getPlayer()).updatePlaybackInfo();
            // The tracking object is fetched once from the engine and then reused.
            if(mTracking == null) {
                mTracking = mVoEng.getAdTracking();
            }
            voLog.i(TAG, "mPodInfo = " + mAdPodInfo + ", nPos = " + adPosition + ", mPodPos = " + mPodPos
                    + ", mReCBPodPos = " + mReCBPodPos + ", mAdPodInfo.mIsCbNormal = " + mAdPodInfo.mIsCbNormal
                    + ", mPodInfo.mIsFirst = " + mAdPodInfo.mIsFirst + ", mPodInfo.mIsEnd = " + mAdPodInfo.mIsEnd
                    + ", mPodInfo.mCount = " + mAdPodInfo.mCount + ", mPodInfo.mPosType = " + mAdPodInfo.mPosType
                    + ", mPodInfo.mPodIdx = " + mAdPodInfo.mPodIdx + ", mTracking = " + mTracking);
            if(mTracking != null) {
                mTracking.updateAdPodInfo(mAdPodInfo);
            }
            // Gives the wrapper the insert point and the ad's position in the pod. mIsUsedEnd is
            // cleared for every ad.
            if(mVideoPlayerWithAdPlayback != null) {
                mVideoPlayerWithAdPlayback.mAdPosInfo.mInsertPos = (int) adTimes[0];
                mVideoPlayerWithAdPlayback.mAdPosInfo.mPosOfPod = mPodPos;
                mVideoPlayerWithAdPlayback.mAdPosInfo.mIsUsedEnd = false;
            }
        }
    }
    /**
     * Only logs the cue points, the current ad and its pod; no state is changed.
     */
    protected void print_debug() {
        List<Float> cuePoints = mAdsManager.getAdCuePoints();
        for (int i = 0; i < cuePoints.size(); i++) {
            voLog.i(TAG, " index: " + i + "  position:   "
                    + cuePoints.get(i));
        }
    	Ad ad = mAdsManager.getCurrentAd();
        voLog.i(TAG, "Here are the Ad informations");
        voLog.i(TAG, " AdId: " + ad.getAdId() + " AdSystem: " + ad.getAdSystem()
                + "  ContentType: " + ad.getContentType() + "  Description: "
                + ad.getDescription() + " Title: " + ad.getTitle()
                + " TraffickingParameters: " + ad.getTraffickingParameters()
                + " Height :" + ad.getHeight() + " Width : " + ad.getWidth()
                + " Duration: " + ad.getDuration());
        voLog.i(TAG, "Ad information end");
        if (ad != null) {
            AdPodInfo podInfo = ad.getAdPodInfo();
            podInfo.getTotalAds();
            voLog.i(TAG, "AdPod information begin:");
            voLog.i(TAG,
                    "Count :" + podInfo.getTotalAds() + "  Maxduration: "
                    + podInfo.getMaxDuration() + " Index: "
                    + podInfo.getPodIndex() + " Position: "
                    + podInfo.getAdPosition() + "  TimeOffset :"
                    + podInfo.getTimeOffset() + " IsBumper: "
                    + podInfo.isBumper());
        }

    }

    @Override
    public VOOSMPAdPodInfo getAdPodInfo() {
        return mAdPodInfo;
    }
}
