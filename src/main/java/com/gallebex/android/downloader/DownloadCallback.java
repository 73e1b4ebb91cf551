/*
 * Declares the callbacks that report each stage of one movie's download, keyed by movie id and
 * carrying the current progress; DownloadService implements them and passes itself into each
 * MovieDownloader it creates.
 */
package com.gallebex.android.downloader;

public interface DownloadCallback {

    void onDownloadQueued(String movieId,int progress);

    void onDownloadStarted(String movieId,int quality,int progress);

    void onDownloadPaused(String movieId,int progress,boolean isConnectionLost);

    void onDownloadProgress(String movieId, String localPath,int progress);

    void onDownloadCompleted(String movieId, String localPath,int videoIndex, int progress);

    void onDownloadCancelled(String movieId,int progress);

    void onDownloadFailed(String movieId, int videoQuality,int progress);

    void onManifestReady(String movieId, String localPath, int videoIndex, int progress);

    void onDiskFull(String movieId,int progress);
}
