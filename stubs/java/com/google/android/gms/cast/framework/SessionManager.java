/*
 * Stand-in for the Google Cast framework's SessionManager (play-services-cast-framework is served
 * only in its androidx-based versions). No cast device is ever found: there is no current session and
 * the registered listeners are never called.
 */
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<SessionManagerListener<?>> listeners = new ArrayList<>();

    SessionManager() {
    }

    public CastSession getCurrentCastSession() {
        return null;
    }

    public synchronized <T extends CastSession> void addSessionManagerListener(SessionManagerListener<T> listener,
            Class<T> sessionClass) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized <T extends CastSession> void removeSessionManagerListener(SessionManagerListener<T> listener,
            Class<T> sessionClass) {
        listeners.remove(listener);
    }
}
