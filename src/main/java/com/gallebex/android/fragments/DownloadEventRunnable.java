/*
 * Pairs one download event with a detail fragment as a Runnable, so the fragment's status update
 * can be queued on the UI thread. Each run applies the same captured event.
 */
package com.gallebex.android.fragments;

import com.gallebex.android.model.DownloadEvent;

final class DownloadEventRunnable implements Runnable {
    private final MovieDetailFragment fragment;
    private final DownloadEvent event;

    private DownloadEventRunnable(MovieDetailFragment fragment, DownloadEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    public static Runnable create(MovieDetailFragment fragment, DownloadEvent event) {
        return new DownloadEventRunnable(fragment, event);
    }

    @Override
    public void run() {
        this.fragment.updateDownloadStatus(this.event);
    }
}
