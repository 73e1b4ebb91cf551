/*
 * Runs one movie download through a streaming downloader SDK and reports its lifecycle to a
 * DownloadCallback. startDownload initializes a player engine and sets its license content, then
 * creates the downloader with an event listener, creates a progress handler and opens the source.
 * The SDK reports back through the inner listener. Open-complete leads to track selection, commit
 * and start; manifest-ok records the local path; end runs completion cleanup; and failure events
 * go to onDownloadFailed2. The static currentState and currentMovieId are shared by all instances.
 * Completion and cancellation both finish in release, which tears down the downloader, player and
 * progress handler.
 */
package com.gallebex.android.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.gallebex.android.R;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.utils.CommonFunc;
import com.gallebex.android.utils.ConfigurationUtils;
import com.gallebex.android.utils.Log;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloader;
import com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderInitParam;
import com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener;
import com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderOpenParam;
import com.telvinex.VOOSMPStreamingDownloaderImpl.VOOSMPStreamingDownloaderImpl;

import java.io.File;

public class MovieDownloader {
    /**
     * Set by startDownload. Every callback path reads movie.getId(), so these handlers and
     * cancelDownload require startDownload to have run first.
     */
    private Movie movie;
    /**
     * videoIndex is the track index later passed to selectVideo; both values are echoed back in
     * callbacks.
     */
    private int videoIndex, bitrate;
    private Context context = null;
    /**
     * Set by startDownload and reset to "" by completion, cancelDownload, destroyDownloader and
     * release.
     */
    private static String currentMovieId = "";
    /**
     * Null until the MANIFEST_OK event delivers a path. cancelDownload deletes content under it,
     * and completion and saveBitrate pass it to the callback; release does not clear it.
     */
    private String localPath;
    /**
     * Static and holds a DownloaderState ordinal, so it is shared by every instance. Any instance's
     * stop, close, destroy or failure resets it to AVAILABLE.
     */
    public static int currentState;
    /**
     * Created in startDownload after the downloader, and released and nulled by release.
     */
    private DownloadProgressHandler progressHandler;
    /**
     * Used only to init the engine and set license content; no playback calls are made on it here.
     */
    private VOCommonPlayer player;
    /**
     * Created by initDownloader and nulled by release; every public SDK operation returns early
     * while it is null.
     */
    private VOOSMPStreamingDownloader downloader;
    /**
     * Created with this instance as owner and handed to the SDK in initDownloader; release sets it
     * to null.
     */
    private VOOSMPStreamingDownloaderListener listener = new DownloaderEventListener(this);

    // maintain reference to callbacks
    private DownloadCallback callback;

    /**
     * Returns the id of the most recently started download in the process, or "" once any instance
     * has cleared it.
     */
    public static String getCurrentMovieId() {
        return currentMovieId;
    }

    /**
     * No SDK objects are created here; startDownload allocates them.
     */
    public MovieDownloader(DownloadCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    // delete local content
    private void deleteLocalContent(final String localPath) {
        if (downloader != null) {
            // Needs a live downloader, which is why cancelDownload calls this before release.
            VO_OSMP_RETURN_CODE result = downloader.deleteContent(localPath);
            if (result == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Log.e("TelviNexDownloader", "deleteContent Successful ");
            } else {
                logReturnCode(downloader, result, 0);
            }
        }
    }

    /**
     * Requests opening download instance
     */
    private void openDownload(String fullUrl, int type, String localPath) {
        if (downloader == null) {
            return;
        }
        Log.d("TelviNexDownloader", "requestMovieDownloadOpen source:" + fullUrl + "; flag:" + type + "; localDir:" + localPath);
        VOOSMPStreamingDownloaderOpenParam voOSMPGenericDownloaderOpenParam = new VOOSMPStreamingDownloaderOpenParam();
        voOSMPGenericDownloaderOpenParam.setDrmLicenseManager(null);
        voOSMPGenericDownloaderOpenParam.setDownloadDir(movie.getId());

        // A success here only starts the open; the flow continues when the OPEN_COMPLETE event
        // reaches the listener.
        VO_OSMP_RETURN_CODE code = downloader.open(fullUrl, type, localPath, voOSMPGenericDownloaderOpenParam);
        switch (code) {
            case VO_OSMP_ERR_NONE:
                Log.d("TelviNexDownloader", "Downloader opened");
                break;
            case VO_OSMP_SRC_ERR_OPEN_SRC_FAIL:
                onDownloadFailed2(9988);
                break;
            default:
                logReturnCode(downloader, code, 0);
                break;
        }
    }

    /**
     * Here the error is the string resource id passed by onDownloadOpened, logged as a plain int.
     * Besides logging, it marks no download as running. The name in the log comes from position 3
     * of the current stack trace.
     */
    private boolean logError(VOOSMPStreamingDownloader downloader, int error, int info) {
        currentState = DownloaderState.AVAILABLE.ordinal();
        Log.d("TelviNexDownloader",
                " onError : " + error + "; extra :" + info + " called by: " + Thread.currentThread().getStackTrace()[3].getMethodName());
        return true;
    }

    /**
     * Every non-success SDK return code in this class goes through here, so any failed init, open,
     * select, commit, start, pause, stop, close, destroy or delete sets currentState to AVAILABLE.
     * The downloader argument is not read and may be null, as in startDownload. Both log methods
     * return true, and callers ignore the result.
     */
    private boolean logReturnCode(VOOSMPStreamingDownloader downloader, VO_OSMP_RETURN_CODE error, int info) {
        currentState = DownloaderState.AVAILABLE.ordinal();
        Log.d("TelviNexDownloader",
                " onError : " + error + "; extra :" + info + " called by: " + Thread.currentThread().getStackTrace()[3].getMethodName());
        return true;
    }

    /**
     * Initializes the streaming downloader
     */
    private void initDownloader(int decoderMode) {
        downloader = new VOOSMPStreamingDownloaderImpl();
        // The downloader loads its libraries from the APK path, while startDownload points the
        // player at the user path's lib folder.
        final String apkPath = CommonFunc.getApkPath(context);
        VOOSMPStreamingDownloaderInitParam vooSMPStreamingDownloaderInitParam = new VOOSMPStreamingDownloaderInitParam();
        vooSMPStreamingDownloaderInitParam.setContext(context);
        vooSMPStreamingDownloaderInitParam.setLibraryPath(apkPath);
        Log.d("TelviNexDownloader", "apkPath :" + apkPath);
        VO_OSMP_RETURN_CODE code = downloader.init(listener, vooSMPStreamingDownloaderInitParam);
        // Runs whether or not init succeeded; a failed init is only logged, and startDownload
        // still goes on to open.
        downloader.setDRMLibrary("voDRM_Panacess", "voGetPanacessDRMAPI");

        if (code == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.d("TelviNexDownloader", "Downloader initialized");
        } else {
            logReturnCode(downloader, code, 0);
        }
    }

    private void onManifestOk(String manifestPath) {
        Log.d("TelviNexDownloader", "onDownloaderManifestOk :: localPath.. " + manifestPath);
        localPath = manifestPath;
        // The callback receives the on-disk manifest path together with the chosen track and
        // bitrate. The duration logs that follow show -1 if the SDK has no progress info yet.
        callback.onManifestReady(movie.getId(), manifestPath, videoIndex, bitrate);
        Log.d("TelviNexDownloader", " totalDuration = " + getTotalDuration());
        Log.d("TelviNexDownloader", " downloadedDuration = " + getDownloadedDuration());
    }

    /**
     * selects video track according to the selected index
     */
    private void selectVideo(int videoIndex) {
        if (downloader == null) {
            return;
        }
        Log.d("TelviNexDownloader", "selectVideoAsset() called count: " + downloader.getVideoCount() + "; selectedIndex :" + videoIndex);
        logTracks();

        // Must precede commitSelection; onDownloadOpened keeps the order select, commit, start.
        VO_OSMP_RETURN_CODE returnCode = downloader.selectVideo(videoIndex);
        if (returnCode == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.d("TelviNexDownloader", "selectVideoAsset() Selected index is" + videoIndex);
        } else {
            logReturnCode(downloader, returnCode, 0);
        }

    }

    /**
     * The errorCode is used only for logging. cancelDownload releases everything, including
     * progressHandler, before the block below runs.
     */
    private void onDownloadFailed2(int errorCode) {
        Log.d("TelviNexDownloader",
                "onDownloadFailed() called with " + errorCode + " called by " + Thread.currentThread().getStackTrace()[3].getMethodName());
        // Called while the downloader is still live, so the percent reflects real progress. The
        // cancelDownload call below also sends onDownloadCancelled, so a failure produces both
        // callbacks.
        callback.onDownloadFailed(movie.getId(), getProgressPercent(), 1);
        currentState = DownloaderState.AVAILABLE.ordinal();
        cancelDownload();
        if (progressHandler != null) {
            progressHandler.showFailedNotification();
            progressHandler.stopProgressUpdates();
            progressHandler.clearNotification();
        }
    }

    /**
     * Logs each video track. It uses property value 2 as a string, or "V" plus the index when the
     * track has no properties.
     */
    private void logTracks() {
        int cnt = downloader.getVideoCount();
        for (int trackIndex = 0; trackIndex < cnt; ++trackIndex) {
            VOCommonPlayerAssetSelection.VOOSMPAssetProperty prop = downloader.getVideoProperty(trackIndex);
            String trackStr = "";
            if (prop.getPropertyCount() == 0)
                trackStr = "V" + Integer.toString(trackIndex);
            else
                trackStr = (String) prop.getValue(2);
            Log.d("TelviNexDownloader", "Track str = " + trackStr);
            // Strings longer than four characters lose their last four, and the rest is parsed as
            // a bitrate. For example, an eight-character value keeps its first four characters.
            // Integer.valueOf throws NumberFormatException if that remainder is not a decimal
            // integer.
            if (trackStr.length() > 4) {
                trackStr = trackStr.substring(0, trackStr.length() - 4);
                if (trackStr.equals("0")) {
                    Log.d("TelviNexDownloader", "Track " + trackIndex + " :: 0 ");
                } else {
                    Log.d("TelviNexDownloader", "Track " + trackIndex + " :: " + CommonFunc.bitrateToString(Integer.valueOf(trackStr)));
                }

            }
        }
    }

    /**
     * Requests selected track/tracks to download
     */
    private void commitSelection() {
        Log.d("TelviNexDownloader", "commitSelection() called");
        if (downloader == null) {
            return;
        }

        VO_OSMP_RETURN_CODE returnCode = downloader.commitSelection();
        if (returnCode == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.d("TelviNexDownloader", "commitSelection Successful");
        } else {
            logReturnCode(downloader, returnCode, 0);
        }
    }

    /**
     * The DRM expiry check gates the whole download.
     */
    private void onDownloadOpened() {
        Log.d("TelviNexDownloader", "onDownloadOpened ");
        // check whether the DRM license has expired
        VOOSMPType.VO_OSMP_DRM_KEY_EXPIRED_STATUS drmStatus = downloader.getDRMKeyExpiredStatus();
        // On an expired or errored key, only logError runs. No callback fires, and the opened
        // downloader stays allocated.
        if (drmStatus == VOOSMPType.VO_OSMP_DRM_KEY_EXPIRED_STATUS.VO_OSMP_DRM_KEY_EXPIRED_YES
                || drmStatus == VOOSMPType.VO_OSMP_DRM_KEY_EXPIRED_STATUS.VO_OSMP_DRM_KEY_EXPIRED_ERROR) {
            Log.d("TelviNexDownloader", "onDownloadOpened drmStatus : " + drmStatus);
            logError(downloader, R.string.drm_key_expired, 0);
            return;
        }
        callback.onDownloadStarted(movie.getId(), videoIndex, bitrate);
        Log.d("TelviNexDownloader", " totalDuration = " + getTotalDuration());
        Log.d("TelviNexDownloader", " downloadedDuration = " + getDownloadedDuration());
        // now download the content
        selectVideo(videoIndex);
        commitSelection();
        // On success this sets currentState to DOWNLOADING, which pauseDownload requires.
        startDownloader();

    }

    /**
     * A failed chunk is not treated as fatal; the download is paused and reported as queued.
     */
    private void onChunkFailed() {
        Log.d("TelviNexDownloader", "onDownloadChunkFailed() called");
        // Sent before pausing, and a second queued callback follows using the progress handler's
        // percent. pauseDownload(false) only acts if currentState is DOWNLOADING.
        callback.onDownloadQueued(movie.getId(), getProgressPercent());
        pauseDownload(false);
        if (downloader != null) {
            callback.onDownloadQueued(movie.getId(), progressHandler.getProgressPercent());
        }

    }

    /**
     * Only reports; nothing is paused or released, and currentState is left unchanged.
     */
    private void onDiskFull() {
        // error, disk is full
        callback.onDiskFull(movie.getId(), getProgressPercent());
    }

    private void onDownloadCompleted() {
        // download completed
        Log.d("TelviNexDownloader", "onDownloadCompleted called");
        // stop progress updates
        if (progressHandler != null) {
            progressHandler.stopProgressUpdates();

            progressHandler.showCompletedNotification();
        }

        // Reset before teardown, so the stop and release below see no running download. release
        // calls stopDownloader again, which is harmless here.
        currentState = DownloaderState.AVAILABLE.ordinal();

        // close resources
        if (downloader != null) {
            stopDownloader();
        }
        release();

        currentMovieId = "";

        // Runs after release has nulled the downloader, so the percent comes from the -1/-1
        // fallback in getProgressPercent. localPath survives release.
        callback.onDownloadCompleted(movie.getId(), localPath, videoIndex, getProgressPercent());

    }

    /**
     * Handles all callback related to events occurred while downloading
     */
    private class DownloaderEventListener implements VOOSMPStreamingDownloaderListener {

        /**
         * The instance whose handlers each event is routed to; it is the same object the field
         * initializer passed in.
         */
        MovieDownloader owner;

        DownloaderEventListener(MovieDownloader owner) {
            this.owner = owner;
        }

        /**
         * Always returns ERR_NONE whatever the event. Event ids not listed below are ignored.
         */
        @Override
        public VOOSMPType.VO_OSMP_RETURN_CODE onVOStreamingDownloaderEvent(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID voStreamingDownloaderEventId, int arg1,
                                                                           int arg2, Object arg3) {
            switch (voStreamingDownloaderEventId) {
                // Downloader opened and is ready for manifest download
                case VO_OSMP_CB_STREAMING_DOWNLOADER_OPEN_COMPLETE:
                    // For these events, arg1 carries the SDK return code value; any non-success is
                    // handled as a generic failure.
                    if (arg1 == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
                        owner.onDownloadOpened();
                    } else
                        // current unknown error
                        owner.onDownloadFailed2(0);
                    break;

                // Downloader has all manifest
                case VO_OSMP_CB_STREAMING_DOWNLOADER_MANIFEST_OK:
                    // A success with a null payload still goes through, leaving localPath null;
                    // cancelDownload then skips deleting content.
                    if (arg1 == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
                        String manifestPath = null;
                        if (arg3 != null)
                            manifestPath = (String) arg3;
                        owner.onManifestOk(manifestPath);
                    } else
                        // current unknown error
                        owner.onDownloadFailed2(0);
                    break;
                // Downloader ends
                case VO_OSMP_CB_STREAMING_DOWNLOADER_END:
                    if (arg1 == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
                        owner.onDownloadCompleted();
                    } else
                        // current unknown error
                        owner.onDownloadFailed2(0);
                    break;
                // handle DISK FULL error
                case VO_OSMP_CB_STREAMING_DOWNLOADER_DISK_FULL:
                    owner.onDiskFull();
                    break;
                // Routed to a pause rather than a failure, unlike the fatal cases below.
                case VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_CHUNK_FAIL:
                    owner.onChunkFailed();
                    break;
                case VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_MANIFEST_FAIL:
                case VO_OSMP_CB_STREAMING_DOWNLOADER_CHECK_STATUS_FAIL:
                case VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_CHUNK_FAIL:
                case VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_MANIFEST_FAIL:
                case VO_OSMP_CB_STREAMING_DOWNLOADER_CREATE_FOLDER_FAIL:
                case VO_OSMP_CB_STREAMING_DOWNLOADER_GENERATE_MANIFEST_FAIL:
                case VO_OSMP_CB_STREAMING_DOWNLOADER_LOCAL_PLAYLIST_INIT_FAIL:
                case VO_OSMP_CB_STREAMING_DOWNLOADER_INIT_IO_FAIL:
                case VO_OSMP_CB_STREAMING_DOWNLOADER_LISENCE_CHECK_FAIL:
                    owner.onDownloadFailed2(0);
                    break;

                // DRM server authentication info

                case VO_OSMP_CB_STREAMING_DOWNLOADER_SYNC_AUTHENTICATION_DRM_SERVER_INFO:
                    // Only a failed authentication acts; success needs no handling.
                    if (arg1 != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
                        owner.onDownloadFailed2(0);
                    }
                    break;
            }
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }

    }

    /**
     * Stored in currentState as its ordinal, not as the enum itself.
     */
    public enum DownloaderState {
        AVAILABLE, DOWNLOADING
    }

    /**
     * Returns an SDK return code value. ERR_NONE only means the player engine initialized;
     * failures in initDownloader or openDownload are just logged and still return ERR_NONE.
     */
    public int startDownload(Movie movie, int videoIndex, int bitRate) {
        int ret = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT.getValue();
        this.movie = movie;
        // Set before validation, so an empty folder or URL returns ERR_ARGUMENT with
        // currentMovieId already pointing at this movie.
        currentMovieId = movie.getId();
        this.videoIndex = videoIndex;
        this.bitrate = bitRate;
        String folder = movie.getDownloadFolder();
        String url = movie.getPlaybackUrl();

        if (TextUtils.isEmpty(folder) || TextUtils.isEmpty(url)) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT.getValue();
        }
        String libPath = ConfigurationUtils.getUserPath(context) + File.separator + "lib" + File.separator;
        VOOSMPType.VO_OSMP_PLAYER_ENGINE engine = VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;
        player = new VOCommonPlayerImpl();
        VOOSMPInitParam initParam = new VOOSMPInitParam();
        initParam.setContext(context);
        initParam.setLibraryPath(libPath);
        VO_OSMP_RETURN_CODE returnCode = player.init(engine, initParam);


        if (returnCode == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.d("TelviNexDownloader", "MediaPlayer is created.");
            // The license content is read from a file named voVidDec.dat through
            // ConfigurationUtils.
            player.setLicenseContent(ConfigurationUtils.getFileContents(context, "voVidDec.dat"));
            ret = returnCode.getValue();
            // Reports the bitrate through onDownloadProgress, with localPath still null on a fresh
            // instance.
            saveBitrate(bitRate);
            initDownloader(videoIndex);
            // Created after initDownloader and before openDownload, so it exists when the SDK
            // events that use it arrive.
            progressHandler = new DownloadProgressHandler(context, this, movie, videoIndex);
            progressHandler.updateProgress(bitRate);
            progressHandler.startProgressUpdates();
            // The movie's download folder goes in as localPath; openDownload separately sets the
            // movie id as the download directory.
            openDownload(url, 0, folder);
            ret = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue();
        } else {
            logReturnCode(downloader, returnCode, 0);
            ret = returnCode.getValue();
        }
        return ret;
    }

    public void saveBitrate(int bitRate) {
        callback.onDownloadProgress(movie.getId(), localPath, bitRate);
    }

    /**
     * Acts only while currentState is DOWNLOADING; otherwise it does nothing. isTrigger is passed
     * to onDownloadPaused unchanged. startDownloader is what sets DOWNLOADING again.
     */
    public void pauseDownload(boolean isTrigger) {
        if (downloader == null || currentState != DownloaderState.DOWNLOADING.ordinal()) {
            return;
        }
        VO_OSMP_RETURN_CODE returnCode = downloader.pause();
        if (returnCode == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.d("TelviNexDownloader", "Downloader paused");
            if (progressHandler != null) {
                progressHandler.stopProgressUpdates();
                progressHandler.showPausedNotification();
            }
            currentState = DownloaderState.AVAILABLE.ordinal();
            callback.onDownloadPaused(movie.getId(), getProgressPercent(), isTrigger);
        } else {

            logReturnCode(downloader, returnCode, 0);
        }
    }

    public void startDownloader() {
        if (downloader == null) {
            return;
        }
        // Sets DOWNLOADING only when the SDK accepts the start; a failure is logged, which leaves
        // the state AVAILABLE.
        VO_OSMP_RETURN_CODE returnCode = downloader.start();
        if (returnCode == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.d("TelviNexDownloader", "Downloader started");
            currentState = DownloaderState.DOWNLOADING.ordinal();
        } else {
            logReturnCode(downloader, returnCode, 0);
        }
    }

    /**
     * Clears the progress notification when a handler exists; otherwise it only logs.
     */
    public void refreshProgress() {
        if (progressHandler != null) {
            Log.d("TelviNexDownloader", "mProgressHandler is not null");
            progressHandler.clearNotification();
        } else {
            Log.d("TelviNexDownloader", "mProgressHandler is  null");
        }
    }

    /**
     * Order matters here. State and id are reset first, and content is deleted while the
     * downloader still exists. release then frees everything before the cancelled callback runs.
     */
    public void cancelDownload() {
        Log.e("TelviNexDownloader", "cancelDownload() called");
        currentState = DownloaderState.AVAILABLE.ordinal();
        currentMovieId = "";
        if (progressHandler != null) {
            Log.d("TelviNexDownloader", "mProgressHandler is not null");
            progressHandler.clearNotification();
        } else {
            Log.d("TelviNexDownloader", "mProgressHandler is  null");
        }

        if (downloader != null) {
            stopDownloader();
            if (this.localPath != null) {
                deleteLocalContent(this.localPath);
            }
        }
        release();
        // The downloader is null by now, so the percent is the value getProgressPercent gives for
        // -1/-1.
        callback.onDownloadCancelled(movie.getId(), getProgressPercent());
    }

    public void closeDownloader() {
        // Reset even when there is no downloader to close.
        currentState = DownloaderState.AVAILABLE.ordinal();
        if (downloader == null) {
            return;
        }
        VO_OSMP_RETURN_CODE returnCode = downloader.close();
        if (returnCode == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.d("TelviNexDownloader", "Downloader closed");
        } else {
            logReturnCode(downloader, returnCode, 0);
        }
    }

    public void stopDownloader() {
        // Resets state before the null check, like closeDownloader and destroyDownloader.
        currentState = DownloaderState.AVAILABLE.ordinal();
        if (downloader == null) {
            return;
        }
        VO_OSMP_RETURN_CODE returnCode = downloader.stop();
        if (returnCode == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.d("TelviNexDownloader", "Downloader stopped");
        } else {
            logReturnCode(downloader, returnCode, 0);
        }
    }

    public void destroyDownloader() {
        currentState = DownloaderState.AVAILABLE.ordinal();
        currentMovieId = "";
        if (downloader == null) {
            return;
        }
        VO_OSMP_RETURN_CODE returnCode = downloader.destroy();
        if (returnCode == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.e("TelviNexDownloader", "Downloader destroyed");
        } else {
            logReturnCode(downloader, returnCode, 0);
        }
    }

    /**
     * Tears down the downloader in stop, close, destroy order, then the player in the same order,
     * then the progress handler. Each field is nulled, so repeated calls skip those blocks.
     */
    public void release() {
        Log.e("TelviNexDownloader", "exit() called");

        if (downloader != null) {
            stopDownloader();
            closeDownloader();
            destroyDownloader();
            downloader = null;
        }

        if (player != null) {
            player.stop();
            player.close();
            player.destroy();
            player = null;
        }
        if (progressHandler != null) {
            progressHandler.release();
            progressHandler = null;
        }
        listener = null;
        currentMovieId = "";

    }

    /**
     * Returns -1 when there is no downloader or no progress info; units are whatever the SDK
     * reports.
     */
    public int getTotalDuration() {
        if (downloader != null) {
            VOOSMPStreamingDownloaderListener.VOOSMPStreamingDownloaderProgressInfo progressInfo = downloader.getDuration();

            if (progressInfo != null) {
                return progressInfo.getTotalStreamDuration();
            }

        }
        return -1;
    }

    /**
     * Same -1 fallback as getTotalDuration, read from the same progress info object.
     */
    public int getDownloadedDuration() {
        if (downloader != null) {
            VOOSMPStreamingDownloaderListener.VOOSMPStreamingDownloaderProgressInfo progressInfo = downloader.getDuration();

            if (progressInfo != null) {
                return progressInfo.getDownloadedStreamDuration();
            }

        }
        return -1;

    }

    /**
     * For example, 30 downloaded of 120 total gives 0.25 * 100 = 25. With no downloader, both
     * values are -1, giving 100. A zero total makes the float division yield Infinity, which casts
     * to Integer.MAX_VALUE, or NaN for 0/0, which casts to 0.
     */
    public int getProgressPercent() {
        return (int) ((getDownloadedDuration() / (float) getTotalDuration()) * 100);
    }

}
