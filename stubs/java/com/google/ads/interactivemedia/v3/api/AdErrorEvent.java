/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3; served only from 3.22.0, whose API differs from the one the code uses).
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    AdError getError();

    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
