/*
 * Wraps one native ad-manager instance, reached through a long handle, and turns its callbacks
 * into tracking events and listener calls. init loads the JNI library, creates the handle and
 * pushes the open parameters; open, close and uninit follow, and uninit alone clears the handle.
 * The query, seek and break-list wrappers call native code only while the handle is non-zero and
 * otherwise return a fixed default. Where native code returns a Parcel, the wrapper parses it into
 * a typed object and recycles it. Events flow through adsCallBack into EventHandler on a Looper
 * thread, which parses each payload, sends a VOOSMPTrackingEvent to the tracker and then passes
 * the rewritten message to the manager's listener. mInfo, mTracking, mPause and mCurrPos are
 * written by API calls and read on the handler thread.
 */
package com.telvinex.OSMPPlayerImpl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPAdInfo;
import com.telvinex.OSMPPlayer.VOOSMPAdTracking;
import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_AD_RESUME_MODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_MODULE_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayerImpl.VOOSMPADSManager.VO_OSMP_ADSMANAGER_ACTION;
import com.telvinex.OSMPUtils.voLoadJNI;
import com.telvinex.OSMPUtils.voLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE.*;

public class AdVOEngine {
    /**
     * Event ids are 32-bit hex literals above 0x7fffffff, so in Java they are negative ints.
     * handleMessage compares them with Message.what, so they must stay distinct. The base block
     * 0xecb00000 holds the session-level events at offsets +1 to +8.
     */
    public final static int VO_ADSMANAGER_EVENT_BASE = 0xecb00000;
    /**
     * Tracking events sit one 0x10000 block above the base, at 0xecb10000, with offsets +2 to +7.
     * For example, ACTION is 0xecb10002 and SEGMENTEND is 0xecb10007.
     */
    public final static int VO_ADSMANAGER_EVENT_TRACKING_BASE = VO_ADSMANAGER_EVENT_BASE + 0x10000;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_WHOLECONTENTPRECENTAGE = VO_ADSMANAGER_EVENT_TRACKING_BASE + 4;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_PERIODPRECENTAGE = VO_ADSMANAGER_EVENT_TRACKING_BASE + 3;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_ACTION = VO_ADSMANAGER_EVENT_TRACKING_BASE + 2;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TIMEPASSED = VO_ADSMANAGER_EVENT_TRACKING_BASE + 5;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_SEGMENTEND = VO_ADSMANAGER_EVENT_TRACKING_BASE + 7;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_SEGMENTSTART = VO_ADSMANAGER_EVENT_TRACKING_BASE + 6;
    /**
     * Per-ad tracking events form a sub-block at 0xecb11000. AD_START is 0xecb11001 and
     * AD_CLOSELINEAR is 0xecb1100e, and handleMessage turns each of them into its own tracking
     * event type.
     */
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE = VO_ADSMANAGER_EVENT_TRACKING_BASE + 0x1000;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_AD_START = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 1;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_FIRST_QUARTILE = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 2;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_MID_POINT = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 3;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_THIRD_QUARTILE = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 4;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_COMPLETE = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 5;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_CREATIVE_VIEW = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 6;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_MUTE = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 7;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_UNMUTE = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 8;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_PAUSE = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 9;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_RESUME = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 0xa;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_FULLSCREEN = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 0xb;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_IMPRESSION = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 0xc;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_AD_SKIP = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 0xd;
    public final static int VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_AD_CLOSELINEAR = VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_BASE + 0xe;
    public final static int VO_ADSMANAGER_EVENT_OPEN_COMPLETE = VO_ADSMANAGER_EVENT_BASE + 5;
    public final static int VO_ADSMANAGER_EVENT_AD_START = VO_ADSMANAGER_EVENT_BASE + 3;
    public final static int VO_ADSMANAGER_EVENT_AD_END = VO_ADSMANAGER_EVENT_BASE + 4;
    public final static int VO_ADSMANAGER_EVENT_CONTENT_START = VO_ADSMANAGER_EVENT_BASE + 1;
    public final static int VO_ADSMANAGER_EVENT_CONTENT_END = VO_ADSMANAGER_EVENT_BASE + 2;
    public final static int VO_ADSMANAGER_EVENT_WHOLECONTENT_START = VO_ADSMANAGER_EVENT_BASE + 6;
    public final static int VO_ADSMANAGER_EVENT_WHOLECONTENT_END = VO_ADSMANAGER_EVENT_BASE + 7;
    public final static int VO_ADSMANAGER_EVENT_SKIPPABLE = VO_ADSMANAGER_EVENT_BASE + 8;

    /**
     * Customer-engine ids use their own block at 0xecbf0000, apart from the 0xecb0xxxx and
     * 0xecb1xxxx ranges. handleMessage has no case for them, so they reach the listener with msg
     * unchanged.
     */
    public final static int VO_ADSMANAGER_EVENT_CUSTOMER_ENGINE_BASE = 0xecbf0000;
    public final static int VO_ADSMANAGER_EVENT_CUSTOMER_ENGINE_AD_PROGRESS_RECEIVED = VO_ADSMANAGER_EVENT_CUSTOMER_ENGINE_BASE + 0x3;
    public final static int VO_ADSMANAGER_EVENT_CUSTOMER_ENGINE_DURATION_INFO_RECEIVED = VO_ADSMANAGER_EVENT_CUSTOMER_ENGINE_BASE + 0x2;
    public final static int VO_ADSMANAGER_EVENT_CUSTOMER_ENGINE_URL_RECEIVED = VO_ADSMANAGER_EVENT_CUSTOMER_ENGINE_BASE + 0x1;
    public final static int VO_ADSMANAGER_EVENT_CUSTOMER_ENGINE_AD_EVENT_STARTED = VO_ADSMANAGER_EVENT_CUSTOMER_ENGINE_BASE + 0x4;

    /**
     * Error ids use the 0xecbe0000 block. Like the customer-engine ids, they have no case in
     * handleMessage and reach the listener unchanged.
     */
    public final static int VO_ADSMANAGER_EVENT_ERROR_BASE = 0xecbe0000;
    public final static int VO_ADSMANAGER_EVENT_ERROR_GEOBLOCK = VO_ADSMANAGER_EVENT_ERROR_BASE + 1;
    public final static int VO_ADSMANAGER_EVENT_ERROR_PID_INVALID = VO_ADSMANAGER_EVENT_ERROR_BASE + 2;
    public final static int VO_ADSMANAGER_EVENT_ERROR_PID_EXPIRED = VO_ADSMANAGER_EVENT_ERROR_BASE + 3;
    public final static int VO_ADSMANAGER_EVENT_ERROR_PID_NOTAVALIBLE = VO_ADSMANAGER_EVENT_ERROR_BASE + 4;
    public final static int VO_ADSMANAGER_EVENT_ERROR_SMIL_DOWNLOADFAIL = VO_ADSMANAGER_EVENT_ERROR_BASE + 5;
    public final static int VO_ADSMANAGER_EVENT_ERROR_SMIL_PARSEFAIL = VO_ADSMANAGER_EVENT_ERROR_BASE + 6;
    public final static int VO_ADSMANAGER_EVENT_ERROR_VMAP_AUTHFAIL = VO_ADSMANAGER_EVENT_ERROR_BASE + 7;
    public final static int VO_ADSMANAGER_EVENT_ERROR_VMAP_DOWNLOADFAIL = VO_ADSMANAGER_EVENT_ERROR_BASE + 8;
    public final static int VO_ADSMANAGER_EVENT_ERROR_VMAP_PARSEERROR = VO_ADSMANAGER_EVENT_ERROR_BASE + 9;

    private static final String TAG = "@@@AdVOEngine";
    private static final String LIB_NAME = "voOSMPADSManagerJni";
    /**
     * Static, so it is shared by every instance. Once a load succeeds, later loadJNI calls return
     * at once. A failed load leaves it false, so the next init tries to load again.
     */
    private static boolean mJNILoaded = false;
    /**
     * Handle of the native ad-manager instance, where 0 means none exists. Each wrapper checks it
     * first and returns a default such as -1, 0, false or null instead of calling native code.
     */
    private long mNativeContext = 0;
    /**
     * Null only when neither the constructing thread nor the main thread has a Looper. In that
     * case adsCallBack drops every event.
     */
    private EventHandler mEventHandler = null;
    private VOOSMPAdTracking mTracking = null;
    /**
     * Latest playback info parsed from native code. A refresh that returns null keeps it, close
     * clears it, and the handler thread reads it to attach the player and the open params.
     */
    VOOSMPAdInfoImpl mInfo = null;
    /**
     * Set once, on the first handled message that finds both mInfo and mTracking present. This
     * sends the playback info to tracking a single time per engine.
     */
    private boolean isSendInfo = false;
    /**
     * Set to 1 after a PAUSE or FORCESTOP action and back to 0 after the RESUME that follows. It
     * decides whether a RESUME action produces a tracking event.
     */
    private int mPause = 0;
    /**
     * Seek target stored by setDesPos. It is reported only as the value of the SEEKS tracking
     * event.
     */
    private long mCurrPos = 0;
    /**
     * Guards the player-initialization tracking event in setTracking so it is sent once.
     */
    private boolean isInit = false;
    /**
     * Query string of "&key=value" pairs built by setSegmentStartParam. setAction sends it with
     * the SEGMENTSTART action only.
     */
    private String segmentStartParam = "";
    private AdCustomerEngine mCustomerEng = null;
    /**
     * Cached content duration, -1 until getContentDuration reads it from a live handle. seek
     * compares it with the seek time to flag a seek to the very end.
     */
    private int nContentDuration = -1;
    private String mMediaUrl = null;
    /**
     * Open parameters from init. initAgain reuses them with a new video id, and setAdContentInfo,
     * setParam and the handler read them.
     */
    VOOSMPAdOpenParamInner mInitParam = null;
    private VOOSMPADSManager mADSM = null;
    private VOCommonPlayer mPlayer = null;

    /**
     * Manager passed to the constructor; the handler keeps its own reference for listener calls.
     */
    public VOOSMPADSManager getADSMgr() {
        return mADSM;
    }

    public VOOSMPAdOpenParamInner getAdInitParam() {
        return mInitParam;
    }

    public VOOSMPAdTracking getAdTracking() {
        return mTracking;
    }

    /**
     * Refreshes the cache on every call: -1 when there is no handle, otherwise the native value.
     * Call it before seek so that seek's end check compares against a current duration rather than
     * the stale or -1 cache.
     */
    public int getContentDuration() {
        if (mNativeContext == 0) {
            nContentDuration = -1;
        } else {
            nContentDuration = nativeGetContentDuration(mNativeContext);
        }

        return nContentDuration;
    }

    /**
     * Events are delivered on the constructing thread's Looper if it has one, otherwise on the
     * main thread. Listener callbacks and tracking events therefore run there, not on the thread
     * that raised the event.
     */
    public AdVOEngine(VOOSMPADSManager ads, VOCommonPlayer player) {
        Looper looper;

        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(ads, looper);
            voLog.v(TAG, "myLooper()" + looper.getThread().getId());
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(ads, looper);
            voLog.v(TAG, "getMainLooper()" + looper.getThread().getId());
        } else {
            mEventHandler = null;
        }
        // The player supplies the SDK version for the initialization event and is attached to
        // mInfo on every handled message.
        mPlayer = player;
        voLog.i(TAG, "VOOSMPADSManager construct.");
        mADSM = ads;
    }

    /**
     * Only a successful load is remembered. The path comes from the open params, and once a load
     * succeeds, later instances skip loading whatever path they pass.
     */
    private static boolean loadJNI(String libPath) {
        if (mJNILoaded) {
            return mJNILoaded;
        }

        mJNILoaded = voLoadJNI.loadProductLib(libPath, LIB_NAME);

        if (!mJNILoaded) {
            voLog.e(TAG, "Fail to load JNI library");
        }

        return mJNILoaded;
    }

    /**
     * Returns 0 without a handle; otherwise the arguments go straight to native code.
     */
    public int getTimeOffset(int timeType, boolean isTotal, int param1, int param2, boolean contentVideo) {
        return mNativeContext == 0 ? 0 : nativeGetTimeOffset(mNativeContext, timeType, isTotal, param1, param2, contentVideo);
    }

    /**
     * Returns null without a handle; otherwise returns whatever object native code gives for the
     * period id, unparsed.
     */
    public Object SkipPeriod(long param) {
        return mNativeContext == 0 ? null : nativeSkipPeriod(mNativeContext, param);
    }

    /**
     * Returns false without a handle, so nothing counts as seekable before init.
     */
    public boolean isSeekable(int time) {
        return mNativeContext == 0 ? false : nativeIsSeekable(mNativeContext, time);
    }

    /**
     * Native code returns a Parcel. It is rewound, parsed into a VOOSMPADSeekInfo and recycled, so
     * the caller never sees the Parcel. A null native result is returned as null.
     */
    public Object seek(int channel, long time) {
        if (mNativeContext == 0) {
            return null;
        }

        voLog.i(TAG, "lwc - ANR SEEK_WHY before nContentDuration:" + nContentDuration + ", seekPos:" + time);
        Object o = nativeSeek(mNativeContext, channel, time);

        if (null != o) {
            Parcel p = (Parcel) o;
            p.setDataPosition(0);
            VOOSMPADSeekInfo info = new VOOSMPADSeekInfo();
            info.parse(p);
            p.recycle();

            // getClass() == matches AdMdialogEngine exactly, so subclasses do not take this path.
            // That engine gets the seek time plus whether it equals the cached duration, and its
            // returned position replaces the content seek position. For example, with
            // nContentDuration 60000 and time 60000, isEnd is true. While the cache is still -1,
            // isEnd is false for any non-negative time.
            if (null != mCustomerEng) {
                if (mCustomerEng.getClass() == AdMdialogEngine.class) {
                    boolean isEnd = (nContentDuration == time);
                    long contentSeekPos = ((AdMdialogEngine) mCustomerEng).onSeek(time, isEnd);
                    info.setContentSeekPos(contentSeekPos);
                }
            }

            // The returned Object becomes the parsed seek info, so callers can cast the result to
            // VOOSMPADSeekInfo.
            o = info;
        }

        return o;
    }

    /**
     * Each call asks native code for fresh info. If native code returns null, the previous mInfo
     * is kept and returned again. Without a handle, null is returned and mInfo is left untouched.
     */
    public VOOSMPAdInfo getPlaybackInfo() {
        VOOSMPAdInfo oj = null;
        if (mNativeContext == 0) {
            oj = null;
        } else {
            Object o = nativeGetPlaybackInfo(mNativeContext);

            if (null != o) {
                Parcel p = (Parcel) o;
                p.setDataPosition(0);
                VOOSMPAdInfoImpl info = new VOOSMPAdInfoImpl();
                info.parse(p);
                p.recycle();
                mInfo = info;
            }

            // For an AdMdialogEngine, the stream URL from native code is overwritten by mMediaUrl,
            // even when that is null.
            if (null != mCustomerEng) {
                if (mCustomerEng.getClass() == AdMdialogEngine.class) {
                    voLog.i(TAG, "--- get MediaUrl from mdialogEngine :" + mMediaUrl);

                    if (null != mInfo) {
                        mInfo.setStreamUrl(mMediaUrl);
                    }
                }
            }

            // Pushed on every refresh, separately from the one-time push in handleMessage.
            if ((null != mInfo) && (null != mTracking)) {
                mTracking.setPlaybackInfo(mInfo);
            }
            oj = mInfo;
        }
        return oj;
    }

    public int getTimeStamp(int time) {
        return mNativeContext == 0 ? -1 : nativeGetTimeStamp(mNativeContext, time);
    }

    /**
     * Only stores the destination for the next SEEKS tracking event; native code is not told.
     */
    public void setDesPos(long desPos) {
        mCurrPos = desPos;
    }

    /**
     * The engine changes seek and getPlaybackInfo results only when its class is exactly
     * AdMdialogEngine.
     */
    public void setCustomerEngine(AdCustomerEngine engine) {
        mCustomerEng = engine;
    }

    public VOCommonPlayer getPlayer() {
        return mPlayer;
    }

    public String getmMediaUrl() {
        return mMediaUrl;
    }

    /**
     * Break times and URLs are passed as parallel arrays with an explicit count. Returns -1
     * without a handle.
     */
    public int modifyAdBreak(long[] breaklists, String[] breakUrls, int length) {
        return mNativeContext == 0 ? -1 : nativeModifyAdBreak(mNativeContext, breaklists, breakUrls, length);
    }

    /**
     * Same array shape as modifyAdBreak, plus an insert position. Returns -1 without a handle.
     */
    public int insertAdBreaks(long[] breaklists, String[] breakUrls, int length, int position) {
        return mNativeContext == 0 ? -1 : nativeInsertAdBreaks(mNativeContext
                , breaklists, breakUrls, length, position);
    }

    /**
     * Same arguments as insertAdBreaks, but sent to nativeSetPlaybackInfo. Returns -1 without a
     * handle.
     */
    public int setPlaybackAdInfo(long[] breaklists, String[] breakUrls, int length, int position) {
        return mNativeContext == 0 ? -1 : nativeSetPlaybackInfo(mNativeContext
                , breaklists, breakUrls, length, position);
    }

    /**
     * Only the SEGMENTSTART action carries the string from setSegmentStartParam; every other
     * action sends an empty string. Call setSegmentStartParam before that action is sent, or the
     * action goes out with whatever string was stored earlier.
     */
    public int setAction(int param1, int param2) {
        if (mNativeContext == 0) {
            return -1;
        } else {
            String free = "";
            if (VOOSMPADSManager.VO_OSMP_ADSMANAGER_ACTION.VO_ADSMANAGER_ACTION_SEGMENTSTART.getValue() == param1) {
                free = segmentStartParam;
            } else {
                free = "";
            }
            return nativeSetAction(mNativeContext, param1, param2, free);
        }
    }

    /**
     * new String(byte[]) decodes with the platform default charset. Without a handle, null is
     * returned instead of a String.
     */
    public String setActionSync(int param1, int param2) {
        return mNativeContext == 0 ? null : new String(nativeSetActionSync(mNativeContext, param1, param2));
    }

    /**
     * The tracker is replaced on every call, but only the first call per engine sends the
     * player-initialization event. That event carries the SDK version and the view size as "WxH";
     * for example, 1920 and 1080 give "1920x1080". Always returns 0. mPlayer and tracking must be
     * non-null on that first call.
     */
    public int setTracking(VOOSMPAdTracking tracking, int width, int height) {
        mTracking = tracking;

        if (!isInit) {
            VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION, -1, 0, -1, -1
                    , new String[]{mPlayer.getVersion(VO_OSMP_MODULE_TYPE.VO_OSMP_MODULE_TYPE_SDK)
                            , String.valueOf(width) + "x" + String.valueOf(height)});
            mTracking.sendTrackingEvent(e);
            isInit = true;
        }

        return 0;
    }

    /**
     * Returns -1 without a handle; otherwise native code gets the playing time as is.
     */
    public int setPlayingTime(int time) {
        return mNativeContext == 0 ? -1 : nativeSetPlayingTime(mNativeContext, time);
    }

    /**
     * Returns -1 when the handle, the open params or their content info is missing. Otherwise it
     * sends the caption URL, content title, series title and channel name, in that order.
     */
    public int setAdContentInfo() {
        return mNativeContext == 0 || mInitParam == null || mInitParam.getAdContentInfo() == null ? -1 : nativeSetAdContentInfo(mNativeContext, mInitParam.getAdContentInfo().getStrCaptionURL()
                , mInitParam.getAdContentInfo().getStrContentTitle(), mInitParam.getAdContentInfo().getStrSeriesTitle()
                , mInitParam.getAdContentInfo().getStrChannelname());
    }

    /**
     * Forwards to native code and returns -1 without a handle. The id 305180114 is the one init
     * uses to pass the open duration. After it, for a raw-URI open, playback info is fetched again
     * and resent to tracking with the open params attached, so mTracking has to be set before that
     * call.
     */
    public int setParam(int param1, Object param2) {
        int result = -1;

        if (mNativeContext == 0) {
            return result;
        }

        result = nativeSetParam(mNativeContext, param1, param2);

        if (305180114 == param1) {
            if (null != mInitParam) {
                if (mInitParam.getFlag() == VOOSMPType.VO_OSMP_AD_OPEN_FLAG.VO_ADSMANAGER_OPENFLAG_URI_RAW) {
                    // resend the playback info to tracking once the content duration is set
                    getPlaybackInfo();

                    if (null != mInfo) {
                        mInfo.setOpenParam(mInitParam);
                    }
                    mTracking.setPlaybackInfo(mInfo);
                    voLog.i(TAG, "[TRACKING] setPlaybackInfo again");
                }
            }
        }
        return result;
    }


    /**
     * The handle is stored before the setParam and setAdContentInfo calls, since each of them
     * returns -1 while the handle is 0. Returns -2130706431 for null params and -2147483633 when
     * the library cannot load, both before any native call. Otherwise it returns the nativeInit
     * result, and the follow-up settings are sent whatever that result is.
     */
    public int init(VOOSMPAdOpenParamInner pstrAdParam) {
        mInitParam = pstrAdParam;
        if (null == mInitParam) {
            return -2130706431;
        }
        if (!loadJNI(mInitParam.getWorkingPath())) {
            return -2147483633;
        }

        // The Long carries the handle from nativeInit to mNativeContext, which is set from it by
        // unboxing.
        Long contextHandle = new Long(0);
        voLog.i(TAG, "lwc test sports-AD VOEngine Init called - pID or url:" + mInitParam.getVideoID() + ", AdvertisingID:" + mInitParam.getAdvertisingID() + ", OnceUXURL:" + mInitParam.getStrOnceUXURL() + ", strVmapTemplateURL:" + mInitParam.getVmapTemplateURL() + ", strSmilURL:" + mInitParam.getSmilURL());
        // The open flag is OR'd with 0x1000, or with 0x80001000 in debug mode, which adds the top
        // bit. The video id and its length are passed together, so getVideoID must not be null.
        // The library file name passed here differs from LIB_NAME, which loadJNI loads.
        int result = nativeInit(contextHandle, mInitParam.getVideoID()
                , mInitParam.getVideoID().length(), mInitParam.getFlag().getValue() | (mInitParam.isDebug() ? 0x80001000 : 0x1000), mInitParam.getAdvertisingID()
                , mInitParam.getWorkingPath(), "libvoAdsManager_OSMP.so", mInitParam.getType().getValue()
                , mInitParam.getStrOnceUXURL(), mInitParam.getVmapTemplateURL(), mInitParam.getSmilURL());

        mNativeContext = contextHandle;

        // The stream type is sent only when it differs from the default.
        if (mInitParam.getAdStreamType() != VOOSMPType.VO_OSMP_AD_STREAM_TYPE.VO_ADS_STREAM_TYPE_DEFAULT) {
            setParam(305180116, mInitParam.getAdStreamType().getValue());
        }

        // Sent with value 1 on every init.
        setParam(305180117, 1);
        setAdContentInfo();

        // A duration of zero or less is not sent, so the raw-URI refresh in setParam does not run
        // from init.
        if (mInitParam.getDuration() > 0) {
            setParam(305180114, mInitParam.getDuration());
        }

        return result;
    }

    /**
     * Keeps every other open parameter, swaps in the new video id, tears down the current native
     * instance and runs init again. Returns -2130706431 when init was never given params, without
     * touching the handle.
     */
    public int initAgain(String pstrPid) {
        int reInit = -1;
        if (null == mInitParam) {
            return -2130706431;
        }
        mInitParam.setVideoID(pstrPid);
        uninit();
        reInit = init(mInitParam);
        return reInit;
    }

    /**
     * Returns -1 without a handle. The handle is cleared only when native uninit returns 0; on any
     * other result it stays set and later calls still reach the same instance.
     */
    public int uninit() {
        int so = -1;

        if (mNativeContext == 0) {
            return so;
        }
        so = nativeUninit(mNativeContext);

        if (so == 0) {
            mNativeContext = 0;
        }
        return so;
    }

    /**
     * Returns -1 without a handle, so init must have set the handle before open does anything.
     */
    public int open() {
        int so = -1;
        if (mNativeContext != 0) {
            voLog.i(TAG, "AD open called");
            so = nativeOpen(mNativeContext);
        }
        return so;
    }

    /**
     * mInfo is dropped even without a handle, so the next getPlaybackInfo fetches fresh info. The
     * handle stays set after close, so uninit is still needed to release the native instance.
     */
    public int close() {
        mInfo = null;
        if (mNativeContext == 0) {

            return -1;
        }
        return nativeClose(mNativeContext);
    }

    /**
     * Sends a CLICK_THROUGH event with the URL as its only string. With no tracker set, the call
     * does nothing.
     */
    public void setClickThrough(String url) {
        if (mTracking != null) {
            String[] param = new String[1];
            param[0] = url;
            voLog.v(TAG, "[TRACKING] VO_OSMP_ADS_TRACKING_EVENT_CLICK_THROUGH url = " + url);

            VOOSMPTrackingEvent trackingEvent = new VOOSMPTrackingEventImpl(VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_CLICK_THROUGH, -1, 0, -1, -1, param);

            mTracking.sendTrackingEvent(trackingEvent);
        }
    }

    /**
     * Same Parcel handling as seek, but with no customer-engine adjustment. Returns null without a
     * handle or when native code returns null.
     */
    public VOOSMPADSeekInfo resume(VO_OSMP_AD_RESUME_MODE param1, long param2) {
        if (mNativeContext == 0) {
            return null;
        }
        Object o = nativeResume(mNativeContext, param1.getValue(), param2);

        VOOSMPADSeekInfo info = null;
        if (null != o) {
            Parcel p = (Parcel) o;
            p.setDataPosition(0);
            info = new VOOSMPADSeekInfo();
            info.parse(p);
            p.recycle();
        }
        return info;
    }

    /**
     * Forwards to the ID3 listener of the current info when both exist. valueSize is not used, and
     * the result is always VO_OSMP_ERR_NONE.
     */
    public VOOSMPType.VO_OSMP_RETURN_CODE setID3Infor(int id3tag, int synch, Object value, int valueSize) {
        if ((null != mInfo) && (null != mInfo.getIID3Infor())) {
            mInfo.getIID3Infor().onSetID3Infor(id3tag, synch, value);
        }
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * Builds "&key=value" pairs with spaces turned into %20 in keys and values; null or empty
     * values are skipped. For example, {"ad id":"x y","z":""} gives "&ad%20id=x%20y". Pair order
     * follows HashMap iteration order, which is unspecified. The stored string is replaced even
     * when every value is skipped.
     */
    public VOOSMPType.VO_OSMP_RETURN_CODE setSegmentStartParam(HashMap<String, String> initData) {
        if (initData.entrySet() != null) {
            String segmentStartParam = "" + "";
            Iterator it = initData.entrySet().iterator();
            // add extra information
            while ((it != null) && it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String strKey = entry.getKey().toString();
                String encodeStrKey = strKey.replace(" ", "%20");
                Object valueObj = entry.getValue();
                if (valueObj == null) {
                    continue;
                }
                String StrValue = (String) valueObj;
                if (null != StrValue) {
                    if (StrValue.length() > 0) {
                        String encodeStrValue = StrValue.replace(" ", "%20");
                        segmentStartParam += "&";
                        segmentStartParam += encodeStrKey;
                        segmentStartParam += "=";
                        segmentStartParam += encodeStrValue;
                    }
                }
            }
            this.segmentStartParam = segmentStartParam;
        }
        return VO_OSMP_RETURN_CODE.valueOf(0);
    }

    /**
     * Without a handle the result is a boxed Integer -1 rather than null, so callers must check
     * the type before casting to the native result.
     */
    public Object getParam(int param1, Object param2) {
        return mNativeContext == 0 ? Integer.valueOf(-1) : nativeGetParam(mNativeContext, param1, param2);
    }

    /**
     * Runs on the Looper chosen in the constructor. Each message first updates the shared playback
     * info. When a tracker is set, it then turns the Parcel payload into a typed object, sends the
     * matching tracking event and rewrites msg, so the listener gets the parsed object and, for
     * several events, the period id in arg1.
     */
    public class EventHandler extends Handler {

        /**
         * Manager whose listener gets every message after tracking.
         */
        private VOOSMPADSManager mADSManager = null;

        public EventHandler(VOOSMPADSManager player, Looper looper) {
            super(looper);

            mADSManager = player;
        }

        /**
         * Rewinds, parses and recycles the Parcel, so the Parcel must not be read afterwards;
         * callers put the returned info into msg.obj in its place.
         */
        private VOOSMPTrackingEventInfo parseEventInfo(Parcel p) {
            p.setDataPosition(0);
            VOOSMPTrackingEventInfo o = new VOOSMPTrackingEventInfo();

            o.parse(p);

            p.recycle();

            return o;
        }

        @Override
        public void handleMessage(Message msg) {
            // Attaches the player to the info on every message, before the info is first sent to
            // tracking.
            if ((null != mInfo) && (getPlayer() != null)) {
                mInfo.setPlayer(getPlayer());
            }

            // Runs once per engine, on the first message after both mInfo and mTracking exist.
            // Later info changes reach tracking through getPlaybackInfo or setParam instead.
            if ((null != mInfo) && (null != mTracking)) {
                if (!isSendInfo) {
                    voLog.v(TAG, "[TRACKING] setPlaybackInfo");

                    if (null != mInitParam) {
                        mInfo.setOpenParam(mInitParam);
                    }
                    mTracking.setPlaybackInfo(mInfo);
                    isSendInfo = true;
                }
            }

            // Without a tracker, messages skip parsing and reach the listener with their raw
            // payload.
            if (null != mTracking) {
                int msgWhat = msg.what;
                int msgarg1 = msg.arg1;
                int msgarg2 = msg.arg2;
                Object msgobj = msg.obj;

                // Each parsing case recycles the Parcel it reads, so it also replaces msgobj;
                // otherwise the listener would get a recycled Parcel.
                switch (msgWhat) {
                    // Content start and ad start both map to PLAYBACKSTART and are told apart only
                    // by period id. arg1 becomes the period id, and arg2 is passed through into
                    // the event.
                    case VO_ADSMANAGER_EVENT_CONTENT_START: {
                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_CONTENT_START");
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingAction ta = new VOOSMPTrackingAction();
                        ta.parse(p);
                        p.recycle();

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);
                        mTracking.sendTrackingEvent(e);
                        msgobj = (Object) ta;
                        msgarg1 = ta.getPeriodID();

                        voLog.v(TAG, "[TRACKING]  ta.mPeriodID = " + ta.getPeriodID() + " ta.mElapsedTime = " + ta.getElapsedTime());
                    }
                    break;
                    // Content end and ad end both map to PLAYBACKCOMPLETE, again with the period
                    // id in arg1.
                    case VO_ADSMANAGER_EVENT_CONTENT_END: {
                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_CONTENT_END");
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingAction ta = new VOOSMPTrackingAction();
                        ta.parse(p);
                        p.recycle();

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKCOMPLETE, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);
                        mTracking.sendTrackingEvent(e);
                        msgobj = (Object) ta;
                        msgarg1 = ta.getPeriodID();

                        voLog.v(TAG, "[TRACKING]  ta.mPeriodID = " + ta.getPeriodID() + " ta.mElapsedTime = " + ta.getElapsedTime());
                    }
                    break;
                    case VO_ADSMANAGER_EVENT_AD_START: {
                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_AD_START");
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingAction ta = new VOOSMPTrackingAction();
                        ta.parse(p);
                        p.recycle();

                        msgobj = (Object) ta;
                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);
                        mTracking.sendTrackingEvent(e);
                        msgarg1 = ta.getPeriodID();

                        voLog.v(TAG, "[TRACKING]  ta.mPeriodID = " + ta.getPeriodID() + " ta.mElapsedTime = " + ta.getElapsedTime() + ", param2=" + msgarg2);
                    }
                    break;
                    case VO_ADSMANAGER_EVENT_AD_END: {
                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_AD_END");
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingAction ta = new VOOSMPTrackingAction();
                        ta.parse(p);
                        p.recycle();

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKCOMPLETE, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);
                        mTracking.sendTrackingEvent(e);
                        msgobj = (Object) ta;
                        msgarg1 = ta.getPeriodID();

                        voLog.v(TAG, "[TRACKING]  ta.mPeriodID = " + ta.getPeriodID() + " ta.mElapsedTime = " + ta.getElapsedTime());
                    }
                    break;

                    // Whole-content start and end have their own event types but the same parsing
                    // and arg1 rewrite as the cases above.
                    case VO_ADSMANAGER_EVENT_WHOLECONTENT_START: {
                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_WHOLECONTENT_START");
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingAction ta = new VOOSMPTrackingAction();
                        ta.parse(p);
                        p.recycle();

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_WHOLECONTENT_START, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);
                        mTracking.sendTrackingEvent(e);
                        msgobj = (Object) ta;
                        msgarg1 = ta.getPeriodID();

                        voLog.v(TAG, "[TRACKING]  ta.mPeriodID = " + ta.getPeriodID() + " ta.mElapsedTime = " + ta.getElapsedTime());
                    }
                    break;
                    case VO_ADSMANAGER_EVENT_WHOLECONTENT_END: {
                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_WHOLECONTENT_END");
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingAction ta = new VOOSMPTrackingAction();
                        ta.parse(p);
                        p.recycle();

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_WHOLECONTENT_END, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);
                        mTracking.sendTrackingEvent(e);
                        msgobj = (Object) ta;
                        msgarg1 = ta.getPeriodID();

                        voLog.v(TAG, "[TRACKING]  ta.mPeriodID = " + ta.getPeriodID() + " ta.mElapsedTime = " + ta.getElapsedTime());
                    }
                    break;
                    // Only logged: no tracking event is sent, and the message reaches the listener
                    // as received.
                    case VO_ADSMANAGER_EVENT_SKIPPABLE: {
                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_SKIPPABLE");
                    }
                    break;

                    // The parsed action number picks the tracking event. A null payload skips both
                    // parsing and tracking and leaves the message unchanged.
                    case VO_ADSMANAGER_EVENT_TRACKING_ACTION: {
                        if (msgobj != null) {
                            Parcel p = (Parcel) msgobj;
                            p.setDataPosition(0);
                            VOOSMPTrackingAction ta = new VOOSMPTrackingAction();
                            ta.parse(p);
                            p.recycle();

                            voLog.v(TAG, "[TRACKING] ta.mAction = " + ta.getAction() + " ta.mPeriodID = " + ta.getPeriodID()
                                    + " ta.mElapsedTime = " + ta.getElapsedTime());

                            // The native action int is mapped to the enum. Actions with no case
                            // send no event but still have msgobj replaced by the parsed action
                            // below.
                            VO_OSMP_ADSMANAGER_ACTION ADSMactionVal = VO_OSMP_ADSMANAGER_ACTION.valueOf(ta.getAction());

                            switch (ADSMactionVal) {
                                case VO_ADSMANAGER_ACTION_CLICK: {
                                    voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_CLICK");
                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_CLICK, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);
                                    mTracking.sendTrackingEvent(e);
                                }
                                break;
                                case VO_ADSMANAGER_ACTION_CLOSE: {
                                    // This case sends CLOSE; the log text is shared with the click
                                    // case.
                                    voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_CLICK");
                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_CLOSE, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);
                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                case VO_ADSMANAGER_ACTION_PLAYBACKSTART: {
                                    voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_PLAYBACKSTART");
                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_ACTION_START, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);
                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                // FORCESTOP also sets the pause flag, so the next RESUME emits a
                                // resume event just as it does after a PAUSE.
                                case VO_ADSMANAGER_ACTION_FORCESTOP: {
                                    voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_FORCESTOP");
                                    mPause = 1;
                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_FORCESTOP, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                case VO_ADSMANAGER_ACTION_PAUSE: {
                                    voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_PAUSE");
                                    mPause = 1;
                                    // The fourth argument is 1 here and 0 on resume, marking the
                                    // paused state for the tracker.
                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_PAUSE, ta.getPeriodID(), ta.getElapsedTime(), 1, msgarg2, null);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                // A RESUME without a preceding PAUSE or FORCESTOP sends nothing.
                                // For example, PAUSE, RESUME, RESUME gives one pause event and one
                                // resume event.
                                case VO_ADSMANAGER_ACTION_RESUME: {
                                    voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_RESUME");

                                    if (mPause == 1) {
                                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_RESUME , continue to play");
                                        mPause = 0;

                                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_RESUME, ta.getPeriodID(), ta.getElapsedTime(), 0, msgarg2, null);

                                        mTracking.sendTrackingEvent(e);
                                    }
                                }
                                break;
                                // The action's extension becomes the only string. The numeric
                                // value is mCurrPos from setDesPos, not a field of the action.
                                case VO_ADSMANAGER_ACTION_SEEKS: {
                                    voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_SEEKS");
                                    String[] param = new String[1];
                                    param[0] = String.valueOf(ta.getExtension());

                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_SEEKS, ta.getPeriodID(), ta.getElapsedTime(), mCurrPos, msgarg2, param);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                case VO_ADSMANAGER_ACTION_DRAGSTART: {
                                    voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_DRAGSTART");

                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_DRAGSTART, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                case VO_ADSMANAGER_ACTION_DESTROY: {
                                    voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_DESTROY");

                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_DESTROY, ta.getPeriodID(), ta.getElapsedTime(), -1, msgarg2, null);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                // Fullscreen on and off share one event type, with value 1 or 0
                                // and elapsed time 0. The subtitle cases below follow the same
                                // pattern.
                                case VO_ADSMANAGER_ACTION_FULLSCREENON: {
                                    voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_FULLSCREENON");

                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_PLAYER_FULLSCREEN, ta.getPeriodID(), 0, 1, msgarg2, null);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                case VO_ADSMANAGER_ACTION_FULLSCREENOFF: {
                                    voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_FULLSCREENOFF");

                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_PLAYER_FULLSCREEN, ta.getPeriodID(), 0, 0, msgarg2, null);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                // Only logged; the complete event for playback comes from the
                                // CONTENT_END and AD_END messages instead.
                                case VO_ADSMANAGER_ACTION_PLAYBACKCOMPLETE: {
                                    voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_PLAYBACKCOMPLETE");
                                }
                                break;

                                case VO_ADSMANAGER_ACTION_SUBTITLEON: {
                                    voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_SUBTITLEON");
                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_PLAYER_CLOSEDCAPTION, ta.getPeriodID(), 0, 1, msgarg2, null);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;
                                case VO_ADSMANAGER_ACTION_SUBTITLEOFF: {
                                    voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_SUBTITLEOFF");
                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_PLAYER_CLOSEDCAPTION, ta.getPeriodID(), 0, 0, msgarg2, null);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                // Buffering start and end, and seek end below, carry elapsed time
                                // 0 and value -1, with only the period id from the action.
                                case VO_ADSMANAGER_ACTION_BUFSTART: {
                                    voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_BUFSTART");
                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_BUFSTART, ta.getPeriodID(), 0, -1, msgarg2, null);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                case VO_ADSMANAGER_ACTION_BUFEND: {
                                    voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_BUFEND");
                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_BUFEND, ta.getPeriodID(), 0, -1, msgarg2, null);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                case VO_ADSMANAGER_ACTION_SEEKEND: {
                                    voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_ACTION_SEEKEND");
                                    VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_SEEKEND, ta.getPeriodID(), 0, -1, msgarg2, null);

                                    mTracking.sendTrackingEvent(e);
                                }
                                break;

                                default:
                                    break;
                            }

                            msgobj = (Object) ta;

                        }
                    }
                    break;

                    // The parsed percentage goes in the event's value slot. A null payload skips
                    // parsing and tracking, as in the action case.
                    case VO_ADSMANAGER_EVENT_TRACKING_PERIODPRECENTAGE: {
                        if (msgobj != null) {
                            Parcel p = (Parcel) msgobj;
                            p.setDataPosition(0);
                            VOOSMPTrackingPercentage tp = new VOOSMPTrackingPercentage();
                            tp.parse(p);
                            p.recycle();

                            voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_PERIODPRECENTAGE tp.mPercentage = " + tp.getPercentage()
                                    + " tp.mPeriodID = " + tp.getPeriodID() + " tp.mElapsedTime = " + tp.getElapsedTime());

                            VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_PERCENTAGE
                                    , tp.getPeriodID(), tp.getElapsedTime(), tp.getPercentage(), msgarg2, null);
                            mTracking.sendTrackingEvent(e);

                            msgobj = (Object) tp;
                        }
                    }
                    break;

                    // Same as the period percentage, but sent as the whole-content percentage
                    // event.
                    case VO_ADSMANAGER_EVENT_TRACKING_WHOLECONTENTPRECENTAGE: {
                        if (msgobj != null) {
                            Parcel p = (Parcel) msgobj;
                            p.setDataPosition(0);
                            VOOSMPTrackingPercentage tp = new VOOSMPTrackingPercentage();
                            tp.parse(p);
                            p.recycle();

                            voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_WHOLECONTENTPRECENTAGE tp.mPercentage = " + tp.getPercentage()
                                    + " tp.mPeriodID = " + tp.getPeriodID() + " tp.mElapsedTime = " + tp.getElapsedTime());

                            VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_WHOLECONTENT_PERCENTAGE
                                    , tp.getPeriodID(), tp.getElapsedTime(), tp.getPercentage(), msgarg2, null);
                            mTracking.sendTrackingEvent(e);

                            msgobj = (Object) tp;
                        }
                    }
                    break;

                    // Carries no payload, so msg is left as received. The event uses period -1,
                    // value -1 and zero for the rest, including arg2.
                    case VO_ADSMANAGER_EVENT_OPEN_COMPLETE: {
                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_OPEN_COMPLETE");
                        VOOSMPTrackingEvent e = new VOOSMPTrackingEventImpl(VO_OSMP_ADS_TRACKING_EVENT_OPEN_COMPLETE, -1, 0, -1, 0, null);
                        voLog.i(TAG, "[TRACKING] event type name: " + e.getEventType().name());
                        mTracking.sendTrackingEvent(e);
                    }
                    break;

                    // The passed time goes in the value slot with elapsed time 0. arg1 keeps its
                    // received value.
                    case VO_ADSMANAGER_EVENT_TRACKING_TIMEPASSED: {
                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TIMEPASSED");
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingTimePassedInfoImpl tp = new VOOSMPTrackingTimePassedInfoImpl();
                        tp.parse(p);
                        p.recycle();
                        VOOSMPTrackingEventImpl e =
                                new VOOSMPTrackingEventImpl(
                                        VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_TIMEPASSED,
                                        tp.getPeriodID(), 0, tp.getPassedTime(), msgarg2, null);
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) tp;
                        voLog.v(TAG, "[TRACKING]  ta.mPeriodID = " + tp.getPeriodID() + " ta.mPassedTime = " + tp.getPassedTime());
                    }
                    break;

                    // Segment start and end parse through parseEventInfo. The event carries the
                    // pid and the period URL list as its strings, with arg2 passed through.
                    case VO_ADSMANAGER_EVENT_TRACKING_SEGMENTSTART: {
                        VOOSMPTrackingEventInfo te = parseEventInfo((Parcel) msgobj);
                        msgobj = (Object) te;

                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_SEGMENTSTART te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TRACKING_TRACKINGEVENTS_SEGMENTSTART,
                                te.getPid(), 0, -1, msgarg2, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);
                    }
                    break;
                    case VO_ADSMANAGER_EVENT_TRACKING_SEGMENTEND: {
                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_SEGMENTEND");

                        VOOSMPTrackingEventInfo te = parseEventInfo((Parcel) msgobj);
                        msgobj = (Object) te;

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TRACKING_TRACKINGEVENTS_SEGMENTEND,
                                te.getPid(), 0, -1, msgarg2, te.getPeriodUrlList());

                        mTracking.sendTrackingEvent(e);

                    }
                    break;

                    // The per-ad cases all follow one pattern: parse a VOOSMPTrackingEventInfo,
                    // send the matching event with the pid and URL list, and replace msgobj.
                    // Unlike the cases above, they pass -1 rather than msgarg2.
                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_AD_START: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_AD_START te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_START,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_FIRST_QUARTILE: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_FIRST_QUARTILE te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_FIRST_QUARTILE,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_MID_POINT: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_MID_POINT te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_MID_POINT,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_THIRD_QUARTILE: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_THIRD_QUARTILE te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_THIRDQUARTILE,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_COMPLETE: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_COMPLETE te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_COMPLETE,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_CREATIVE_VIEW: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_CREATIVE_VIEW te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_CREATIVE_VIEW,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_MUTE: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_MUTE te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_MUTE,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_UNMUTE: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_UNMUTE te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_UNMUTE,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_PAUSE: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_PAUSE te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_PAUSE,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_RESUME: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_RESUME te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_RESUME,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_FULLSCREEN: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_FULLSCREEN te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_FULL_SCREEN,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_IMPRESSION: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_IMPRESSION te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_VMAP_TRACKING_EVENT_AD_IMPRESSION,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    // Skip and close-linear map to event types in the ADS_TRACKING family; the
                    // cases above use the VMAP family.
                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_AD_SKIP: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.i(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_AD_SKIP te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_TRACKING_TRACKINGEVENTS_AD_SKIP,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;

                    case VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_AD_CLOSELINEAR: {
                        Parcel p = (Parcel) msgobj;
                        p.setDataPosition(0);
                        VOOSMPTrackingEventInfo te = new VOOSMPTrackingEventInfo();
                        te.parse(p);
                        p.recycle();

                        voLog.v(TAG, "[TRACKING] VO_ADSMANAGER_EVENT_TRACKING_TRACKINGEVENTS_AD_CLOSELINEAR te.mPid = " +
                                te.getPid() + " te.getPeriodUrlList = " + te.getPeriodUrlList());

                        VOOSMPTrackingEventImpl e = new VOOSMPTrackingEventImpl(
                                VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_TRACKING_TRACKINGEVENTS_AD_CLOSELINEAR,
                                te.getPid(), 0, -1, -1, te.getPeriodUrlList());
                        mTracking.sendTrackingEvent(e);

                        msgobj = (Object) te;
                    }
                    break;


                    // Unlisted ids, such as customer-engine and error events, keep the original
                    // msgobj and arguments.
                    default:
                        break;
                }

                // Copies the rewritten fields back so the listener sees them; msgWhat itself is
                // never changed.
                msg.what = msgWhat;
                msg.arg1 = msgarg1;
                msg.arg2 = msgarg2;
                msg.obj = msgobj;
            }

            // Messages that arrive after uninit cleared the handle are dropped without reaching
            // the listener. Any tracking event for them has already been sent above.
            if (mNativeContext == 0) {
                voLog.w(TAG, "VOOSMPADSManager went away with unhandled events");
                return;
            } else {

                if (mADSManager.getOnEventListener() != null) {
                    mADSManager.getOnEventListener().onAdsEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
            }

        }
    }

    /**
     * Posts an event to the handler thread, then polls up to 20 times, 5 ms apart, while a message
     * with this what is still queued. The calling thread therefore waits at most about 100 ms for
     * dispatch to begin. hasMessages matches by what alone, so an earlier queued message of the
     * same type also keeps it waiting. With no handler, the event is dropped.
     */
    private void adsCallBack(int msgType, int param1, int param2, Object obj) {
        if (null != mEventHandler) {
            Message event = mEventHandler.obtainMessage(msgType, param1, param2, obj);
            mEventHandler.sendMessage(event);
            int count = 0;
            while (mEventHandler.hasMessages(msgType)) {
                // wait at most 20 x 5 ms for the handler to take the message
                if (count < 20) {
                    count++;
                    SystemClock.sleep(5);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * The Long parameter is the holder whose value init copies into mNativeContext.
     */
    private native int nativeInit(Long Params, String pszTagURL, int nTagURLLen, int eFlag, String pszAdvertisingID
            , String pszWorkingPath, String pszLibName, int nType
            , String onceUxUrl, String vmapTemplateUrl, String smilUrl);

    private native int nativeSetAdContentInfo(long Params, String captionUrl, String contentTitle, String seriesTitle, String channelName);

    /**
     * Every native method below takes the handle from mNativeContext as its first argument.
     */
    private native int nativeUninit(long Params);

    private native int nativeGetTimeOffset(long Params, int aType, boolean aIsTotal, int aTime, int aInitalIndex, boolean aComputePreAds);

    /**
     * Returns a Parcel or null; seek parses and recycles it.
     */
    private native Object nativeSeek(long Params, int aMode, long aPosition);

    private native Object nativeResume(long Params, int aResumeMode, long aResumeModePara1);

    /**
     * Returns a Parcel or null; getPlaybackInfo parses it into VOOSMPAdInfoImpl.
     */
    private native Object nativeGetPlaybackInfo(long Params);

    private native int nativeGetContentDuration(long Params);

    private native int nativeGetTimeStamp(long Params, int aInitalIndex);

    private native int nativeSetAction(long Params, int nID, int nParam1, String pszParamString);

    /**
     * Returns raw bytes that setActionSync turns into a String.
     */
    private native byte[] nativeSetActionSync(long Params, int nID, int nParam1);

    private native boolean nativeIsSeekable(long Params, int aType);

    private native int nativeInsertAdBreaks(long Params, long[] aAdBreaks, String[] aUrls, int length, int position);

    private native int nativeModifyAdBreak(long Params, long[] aAdBreaks, String[] aUrls, int length);

    private native Object nativeSkipPeriod(long Params, long aPeriodID);

    private native int nativeSetPlayingTime(long Params, int aPlayingTime);

    private native int nativeSetPlaybackInfo(long Params, long[] aAdBreaks, String[] aUrls, int length, int position);

    /**
     * Returns any object, which getParam passes back unchanged.
     */
    private native Object nativeGetParam(long Params, int nID, Object pV);

    private native int nativeSetParam(long Params, int nID, Object pV);

    private native int nativeOpen(long Params);

    private native int nativeClose(long Params);
}
