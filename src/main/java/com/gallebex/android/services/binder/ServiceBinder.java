package com.gallebex.android.services.binder;

import android.os.Binder;

import com.gallebex.android.services.MovieScannerService;

/**
 * Handed to clients that bind to MovieScannerService; it gives them the running service.
 */
public class ServiceBinder extends Binder {
    public MovieScannerService getService() {
        // Reads the service's static instance; the binder keeps no reference of its own.
        return MovieScannerService.getInstance();
    }
}
