/*
 * Event carrying a single flag for whether the device is connected.
 */
package com.gallebex.android.network;

public class ConnectionEvent {
    public boolean connected;
}
