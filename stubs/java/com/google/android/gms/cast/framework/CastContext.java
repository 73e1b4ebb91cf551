/*
 * Stand-in for the Google Cast framework's CastContext (play-services-cast-framework is served only
 * in its androidx-based versions): one per process, with a SessionManager that never has a session,
 * as no cast device is ever found.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public final class CastContext {
    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
