/*
 * Stand-in for the player SDK's ad tracking event (com.telvinex.OSMPPlayer.VOOSMPTrackingEvent).
 */
package com.telvinex.OSMPPlayer;

public interface VOOSMPTrackingEvent {

    VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE getEventType();
}
