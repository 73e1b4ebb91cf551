package com.gallebex.android.activity;

/**
 * Captures the position at creation time and passes it to showHideControls, animated, when run.
 */
final class PlaybackSeekTask implements Runnable {

    private final PlaybackActivity activity;
    private final int position;

    private PlaybackSeekTask(PlaybackActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Runnable create(PlaybackActivity activity, int position) {
        return new PlaybackSeekTask(activity, position);
    }

    @Override
    public void run() {
        activity.showHideControls(position, true);
    }
}
