/*
 * A Runnable that calls startNextDownload on the given DownloadService each time it runs, built
 * through create.
 */
package com.gallebex.android.downloader;

final class ServiceUpdateRunnable implements Runnable {

    private final DownloadService service;

    private ServiceUpdateRunnable(DownloadService service) {
        this.service = service;
    }

    public static Runnable create(DownloadService service) {
        return new ServiceUpdateRunnable(service);
    }

    @Override
    public void run() {
        service.startNextDownload();
    }
}
