/*
 * Stand-in for the player SDK's asset selection (com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection):
 * only the property view of one track that MovieDownloader reads.
 */
package com.telvinex.OSMPPlayer;

public interface VOCommonPlayerAssetSelection {

    interface VOOSMPAssetProperty {

        int getPropertyCount();

        Object getValue(int index);
    }
}
