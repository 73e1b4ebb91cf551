/*
 * Packages a MovieDetailsActivity and one DownloadEvent into a Runnable, so the event can be
 * delivered later by whatever thread or queue runs it; running it calls onDownloadEvent with the
 * captured event.
 */
package com.gallebex.android.activity;

import com.gallebex.android.model.DownloadEvent;

final class MovieDetailsDownloadEventRunnable implements Runnable {

    private final MovieDetailsActivity activity;
    private final DownloadEvent event;

    private MovieDetailsDownloadEventRunnable(MovieDetailsActivity activity, DownloadEvent event) {
        this.activity = activity;
        this.event = event;
    }

    public static Runnable create(MovieDetailsActivity activity, DownloadEvent event) {
        return new MovieDetailsDownloadEventRunnable(activity, event);
    }

    @Override
    public void run() {
        activity.onDownloadEvent(event);
    }
}
