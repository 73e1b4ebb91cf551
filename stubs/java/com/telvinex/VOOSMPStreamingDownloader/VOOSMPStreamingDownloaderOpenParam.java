/*
 * Stand-in for the player SDK's downloader open parameters
 * (com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderOpenParam): the folder name
 * under the download location, read back by the downloader, and the DRM licence manager, which is
 * only kept.
 */
package com.telvinex.VOOSMPStreamingDownloader;

public class VOOSMPStreamingDownloaderOpenParam {
    private String downloadDir;
    private Object drmLicenseManager;

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDrmLicenseManager(Object drmLicenseManager) {
        this.drmLicenseManager = drmLicenseManager;
    }
}
