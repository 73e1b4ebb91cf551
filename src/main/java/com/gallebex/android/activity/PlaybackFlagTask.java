package com.gallebex.android.activity;

/**
 * Captures the flag at creation time and passes it to stopWhistleSound when run.
 */
final class PlaybackFlagTask implements Runnable {

    private final PlaybackActivity activity;
    private final Boolean enabled;

    private PlaybackFlagTask(PlaybackActivity activity, Boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    public static Runnable create(PlaybackActivity activity, Boolean enabled) {
        return new PlaybackFlagTask(activity, enabled);
    }

    @Override
    public void run() {
        activity.stopWhistleSound(enabled);
    }
}
