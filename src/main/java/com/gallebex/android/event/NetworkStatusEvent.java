package com.gallebex.android.event;

/**
 * Posted on the event bus when the device's connectivity changes.
 */
public class NetworkStatusEvent {
    /**
     * Connectivity at the moment the event was created. It cannot change after posting.
     */
    public final boolean isConnected;

    public NetworkStatusEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
