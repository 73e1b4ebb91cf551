/*
 * Forwards each connectivity change to DownloadService.onNetworkChange. The static create factory
 * lets the service register itself as a ConnectivityListener.
 */
package com.gallebex.android.downloader;

final class ServiceActionAdapter implements DownloadService.ConnectivityListener {

    private final DownloadService service;

    private ServiceActionAdapter(DownloadService service) {
        this.service = service;
    }

    public static DownloadService.ConnectivityListener create(DownloadService service) {
        return new ServiceActionAdapter(service);
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        service.onNetworkChange(connected);
    }
}
