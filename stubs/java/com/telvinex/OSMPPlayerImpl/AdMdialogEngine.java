/*
 * Stand-in for the player SDK's mDialog ad engine (com.telvinex.OSMPPlayerImpl.AdMdialogEngine):
 * AdVOEngine only asks it to map a seek. With no ad stitching here, the content position is the
 * position asked for.
 */
package com.telvinex.OSMPPlayerImpl;

public class AdMdialogEngine extends AdCustomerEngine {

    public long onSeek(long position, boolean isEnd) {
        return position;
    }
}
