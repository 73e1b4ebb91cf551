/*
 * Stand-in for the Google Cast framework's RemoteMediaClient (play-services-cast-framework is served
 * only in its androidx-based versions): the player of a cast session. No cast device is ever found,
 * so no session and no client is ever made here.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public abstract class RemoteMediaClient {
    public abstract void addListener(Listener listener);

    public abstract void removeListener(Listener listener);

    public abstract PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay, long playPosition);

    public abstract PendingResult<MediaChannelResult> play();

    public abstract PendingResult<MediaChannelResult> stop();

    public abstract PendingResult<MediaChannelResult> seek(long position);

    public abstract int getPlayerState();

    public abstract boolean isPlaying();

    public abstract boolean hasMediaSession();

    public abstract MediaInfo getMediaInfo();

    public abstract long getApproximateStreamPosition();

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {
    }
}
