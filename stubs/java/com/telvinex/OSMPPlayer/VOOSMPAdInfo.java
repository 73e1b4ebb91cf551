/*
 * Stand-in for the player SDK's ad playback info (com.telvinex.OSMPPlayer.VOOSMPAdInfo): the SDK
 * ad sources in the tree only use the type.
 */
package com.telvinex.OSMPPlayer;

public interface VOOSMPAdInfo {
}
