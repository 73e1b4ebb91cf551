/*
 * Stand-in for the player SDK's subtitle interface (com.telvinex.OSMPPlayer.VOCommonPlayerSubtitle):
 * the calls PlaybackActivity makes.
 */
package com.telvinex.OSMPPlayer;

public interface VOCommonPlayerSubtitle {

    VOOSMPType.VO_OSMP_RETURN_CODE enableSubtitle(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE enableSubtitleAutoAdjustment(boolean enable);

    VOOSMPType.VO_OSMP_RETURN_CODE resetSubtitleParameter();

    VOOSMPType.VO_OSMP_RETURN_CODE setSubtitleGravity(VOOSMPType.VO_OSMP_HORIZONTAL horizontal,
                                                      VOOSMPType.VO_OSMP_VERTICAL vertical);
}
