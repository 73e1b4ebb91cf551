/*
 * Stand-in for Google Cast's MediaStatus player-state constants (play-services-cast is served only
 * in its androidx-based versions).
 */
package com.google.android.gms.cast;

public final class MediaStatus {
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PAUSED = 3;

    private MediaStatus() {
    }
}
