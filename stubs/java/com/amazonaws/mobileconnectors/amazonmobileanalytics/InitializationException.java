/*
 * Stand-in for Amazon Mobile Analytics' InitializationException (not served): the checked error of
 * MobileAnalyticsManager.getOrCreateInstance.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class InitializationException extends Exception {
}
