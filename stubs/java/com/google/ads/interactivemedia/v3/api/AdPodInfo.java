/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3; served only from 3.22.0, whose API differs from the one the code uses).
 * No ad is ever loaded here.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    int getTotalAds();

    int getAdPosition();

    double getMaxDuration();

    int getPodIndex();

    double getTimeOffset();

    boolean isBumper();
}
