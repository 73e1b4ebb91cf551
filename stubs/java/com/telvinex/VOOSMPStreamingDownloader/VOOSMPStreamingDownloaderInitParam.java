/*
 * Stand-in for the player SDK's downloader init parameters
 * (com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderInitParam): keeps the context
 * and the native library path it is given.
 */
package com.telvinex.VOOSMPStreamingDownloader;

import android.content.Context;

public class VOOSMPStreamingDownloaderInitParam {
    private Context context;
    private String libraryPath;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLibraryPath(String libraryPath) {
        this.libraryPath = libraryPath;
    }
}
