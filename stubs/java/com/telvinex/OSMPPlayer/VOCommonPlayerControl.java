/*
 * Stand-in for the player SDK's control interface (com.telvinex.OSMPPlayer.VOCommonPlayerControl):
 * PlaybackActivity only declares a field of this type.
 */
package com.telvinex.OSMPPlayer;

public interface VOCommonPlayerControl {
}
