/*
 * Single shared Cast progress listener with no state of its own; each progress update forwards
 * position and duration to the static PlaybackActivity.updateCastProgress.
 */
package com.gallebex.android.activity;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

final class PlaybackProgressListener implements RemoteMediaClient.ProgressListener {

    private static final PlaybackProgressListener instance = new PlaybackProgressListener();

    private PlaybackProgressListener() {}

    public static RemoteMediaClient.ProgressListener getInstance() {
        return instance;
    }

    @Override
    public void onProgressUpdated(long progress, long duration) {
        PlaybackActivity.updateCastProgress(progress, duration);
    }
}
