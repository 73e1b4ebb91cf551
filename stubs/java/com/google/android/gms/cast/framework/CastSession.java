/*
 * Stand-in for the Google Cast framework's CastSession (play-services-cast-framework is served only
 * in its androidx-based versions): a connection to a cast device. No device is ever found, so none
 * is ever made here.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public abstract class CastSession {
    public abstract RemoteMediaClient getRemoteMediaClient();
}
