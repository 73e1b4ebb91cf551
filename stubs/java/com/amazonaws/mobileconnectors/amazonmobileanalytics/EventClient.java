/*
 * Stand-in for Amazon Mobile Analytics' EventClient (an analytics service, not served): creates
 * events; recording and submitting send nothing anywhere.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class EventClient {

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public void recordEvent(AnalyticsEvent event) {
    }

    public void submitEvents() {
    }
}
