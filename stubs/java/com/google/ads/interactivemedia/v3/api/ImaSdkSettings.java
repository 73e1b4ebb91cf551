/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3; served only from 3.22.0, whose API differs from the one the code uses):
 * the SDK settings handed to ImaSdkFactory.createAdsLoader; the code sets none.
 */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
}
