/*
 * Runnable that calls showHideControls on the captured activity with View.GONE and its second flag
 * true, so the call can be posted or delayed.
 */
package com.gallebex.android.activity;

final class PlaybackStopTask implements Runnable {

    private final PlaybackActivity activity;

    private PlaybackStopTask(PlaybackActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PlaybackActivity activity) {
        return new PlaybackStopTask(activity);
    }

    @Override
    public void run() {
        activity.showHideControls(android.view.View.GONE, true);
    }
}
