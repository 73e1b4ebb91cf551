/*
 * Stand-in for the player SDK's streaming downloader listener
 * (com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener): the callback
 * MovieDownloader implements, the event ids it handles and the progress info it reads.
 */
package com.telvinex.VOOSMPStreamingDownloader;

import com.telvinex.OSMPPlayer.VOOSMPType;

public interface VOOSMPStreamingDownloaderListener {

    enum VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID {
        VO_OSMP_CB_STREAMING_DOWNLOADER_OPEN_COMPLETE,
        VO_OSMP_CB_STREAMING_DOWNLOADER_MANIFEST_OK,
        VO_OSMP_CB_STREAMING_DOWNLOADER_END,
        VO_OSMP_CB_STREAMING_DOWNLOADER_DISK_FULL,
        VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_CHUNK_FAIL,
        VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_MANIFEST_FAIL,
        VO_OSMP_CB_STREAMING_DOWNLOADER_CHECK_STATUS_FAIL,
        VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_CHUNK_FAIL,
        VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_MANIFEST_FAIL,
        VO_OSMP_CB_STREAMING_DOWNLOADER_CREATE_FOLDER_FAIL,
        VO_OSMP_CB_STREAMING_DOWNLOADER_GENERATE_MANIFEST_FAIL,
        VO_OSMP_CB_STREAMING_DOWNLOADER_LOCAL_PLAYLIST_INIT_FAIL,
        VO_OSMP_CB_STREAMING_DOWNLOADER_INIT_IO_FAIL,
        VO_OSMP_CB_STREAMING_DOWNLOADER_LISENCE_CHECK_FAIL,
        VO_OSMP_CB_STREAMING_DOWNLOADER_SYNC_AUTHENTICATION_DRM_SERVER_INFO
    }

    /** Durations in milliseconds. */
    interface VOOSMPStreamingDownloaderProgressInfo {

        int getDownloadedStreamDuration();

        int getTotalStreamDuration();
    }

    VOOSMPType.VO_OSMP_RETURN_CODE onVOStreamingDownloaderEvent(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID id,
                                                                int arg1, int arg2, Object arg3);
}
