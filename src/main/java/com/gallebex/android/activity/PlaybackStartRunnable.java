/*
 * Wraps PlaybackActivity$2.runScheduled in a Runnable so that call can be run later.
 */
package com.gallebex.android.activity;

final class PlaybackStartRunnable implements Runnable {
    private final PlaybackActivity$2 callback;

    private PlaybackStartRunnable(PlaybackActivity$2 callback) {
        this.callback = callback;
    }

    public static Runnable create(PlaybackActivity$2 callback) {
        return new PlaybackStartRunnable(callback);
    }

    @Override
    public void run() {
        // Holds only the callback reference, so it is stateless and can be reused.
        callback.runScheduled();
    }
}
