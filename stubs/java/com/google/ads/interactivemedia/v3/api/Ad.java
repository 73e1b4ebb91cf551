/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3; served only from 3.22.0, whose API differs from the one the code uses).
 * No ad is ever loaded here.
 */
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    String getAdId();

    String getAdSystem();

    String getContentType();

    String getDescription();

    String getTitle();

    String getTraffickingParameters();

    int getHeight();

    int getWidth();

    double getDuration();

    AdPodInfo getAdPodInfo();
}
