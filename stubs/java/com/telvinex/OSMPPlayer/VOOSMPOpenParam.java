/*
 * Stand-in for the player SDK's open parameters (com.telvinex.OSMPPlayer.VOOSMPOpenParam): keeps
 * the decoder type it is given.
 */
package com.telvinex.OSMPPlayer;

public class VOOSMPOpenParam {
    private VOOSMPType.VO_OSMP_DEC_TYPE decoderType;

    public void setDecoderType(VOOSMPType.VO_OSMP_DEC_TYPE decoderType) {
        this.decoderType = decoderType;
    }
}
