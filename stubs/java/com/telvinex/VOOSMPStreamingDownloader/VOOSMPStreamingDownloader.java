/*
 * Stand-in for the player SDK's streaming downloader interface
 * (com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloader): the calls MovieDownloader makes.
 */
package com.telvinex.VOOSMPStreamingDownloader;

import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOOSMPType;

public interface VOOSMPStreamingDownloader {

    VOOSMPType.VO_OSMP_RETURN_CODE init(VOOSMPStreamingDownloaderListener listener,
                                        VOOSMPStreamingDownloaderInitParam initParam);

    VOOSMPType.VO_OSMP_RETURN_CODE setDRMLibrary(String libName, String apiName);

    VOOSMPType.VO_OSMP_RETURN_CODE open(String url, int flag, String localDir,
                                        VOOSMPStreamingDownloaderOpenParam openParam);

    VOOSMPType.VO_OSMP_DRM_KEY_EXPIRED_STATUS getDRMKeyExpiredStatus();

    int getVideoCount();

    VOCommonPlayerAssetSelection.VOOSMPAssetProperty getVideoProperty(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE selectVideo(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE commitSelection();

    VOOSMPType.VO_OSMP_RETURN_CODE start();

    VOOSMPType.VO_OSMP_RETURN_CODE pause();

    VOOSMPType.VO_OSMP_RETURN_CODE stop();

    VOOSMPType.VO_OSMP_RETURN_CODE close();

    VOOSMPType.VO_OSMP_RETURN_CODE destroy();

    VOOSMPType.VO_OSMP_RETURN_CODE deleteContent(String path);

    VOOSMPStreamingDownloaderListener.VOOSMPStreamingDownloaderProgressInfo getDuration();
}
