/*
 * Runnable that calls resetCrackerButton on the activity captured by create, so the reset can be
 * posted or delayed.
 */
package com.gallebex.android.activity;

final class PlaybackRefreshTask implements Runnable {

    private final PlaybackActivity activity;

    private PlaybackRefreshTask(PlaybackActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PlaybackActivity activity) {
        return new PlaybackRefreshTask(activity);
    }

    @Override
    public void run() {
        activity.resetCrackerButton();
    }
}
