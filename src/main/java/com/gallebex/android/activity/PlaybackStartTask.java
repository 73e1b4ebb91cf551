/*
 * Runnable that calls showHideControls on the captured activity with View.GONE and its second flag
 * false, so the call can be posted or delayed.
 */
package com.gallebex.android.activity;

final class PlaybackStartTask implements Runnable {

    private final PlaybackActivity activity;

    private PlaybackStartTask(PlaybackActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PlaybackActivity activity) {
        return new PlaybackStartTask(activity);
    }

    @Override
    public void run() {
        activity.showHideControls(android.view.View.GONE, false);
    }
}
