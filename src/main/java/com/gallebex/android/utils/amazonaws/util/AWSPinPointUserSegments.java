/*
 * Counts app starts and content-view starts per hour-of-day band, keeping a cycling counter per
 * band in AppPreferences under the "AppStart" or "ContentViewStart" store. When a band's counter
 * reaches its last value before wrapping, the call writes that band's segment to the Pinpoint
 * endpoint profile. If a GCM token is stored, it also subscribes to a Firebase topic named after
 * the segment. The two methods touch only their own store, so their counters never affect each
 * other. Each call reads the clock once, so a call near a boundary counts in whichever band the
 * hour falls at that instant.
 */
package com.gallebex.android.utils.amazonaws.util;

import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.amazonaws.AWSMobileClient;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;
import java.util.Calendar;

public class AWSPinPointUserSegments {

    /*
    Counts app starts per time-of-day band; every tenth start in a band assigns the band's segment:
    11PM - 6AM LATE_NIGHT_USER
    7PM - 11PM NIGHT_USER
    4PM - 7PM EVENING_USER
    11AM - 4PM MID_DAY_USER
    9AM - 11AM MORNING_USER
    6AM - 9AM EARLY_MORNING_USER
     */
    public static void updateUserSegmentAppStart() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23 in the device's default time zone, so the bands follow local
        // time.
        int hour         = calendar.get(Calendar.HOUR_OF_DAY);
        Log.e("AWSPinPointUserSegments", "Sam >>> AppStart Hour of Day : " + hour);
        // Stays null unless this call completes a cycle, and null skips all Pinpoint and topic
        // work below.
        String userSegment = null;
        // The bands are half-open on the hour: 8:59 reads hour 8 and counts as early morning,
        // while 9:00 counts as morning.
        if (hour >= 6 && hour < 9) {
            int count = AppPreferences.getIntInStore("AppStart", "EARLY_MORNING_USER");
            // The check uses the stored count before the increment. From a stored 0, starts one to
            // nine store 1 to 9. The tenth start reads 9, assigns the segment and stores (9+1)%10
            // = 0, which restarts the cycle.
            if (count == 9) {
                userSegment = "EARLY_MORNING_USER";
            }
            count++;
            AppPreferences.setIntInStore("AppStart", "EARLY_MORNING_USER", count % 10);
        } else if (hour >= 9 && hour < 11) {
            int count = AppPreferences.getIntInStore("AppStart", "MORNING_USER");
            if (count == 9) {
                userSegment = "MORNING_USER";
            }
            count++;
            AppPreferences.setIntInStore("AppStart", "MORNING_USER", count % 10);
        } else if (hour >= 11 && hour < 16) {
            int count = AppPreferences.getIntInStore("AppStart", "MID_DAY_USER");
            if (count == 9) {
                userSegment = "MID_DAY_USER";
            }
            count++;
            AppPreferences.setIntInStore("AppStart", "MID_DAY_USER", count % 10);
        } else if (hour >= 16 && hour < 19) {
            int count = AppPreferences.getIntInStore("AppStart", "EVENING_USER");
            if (count == 9) {
                userSegment = "EVENING_USER";
            }
            count++;
            AppPreferences.setIntInStore("AppStart", "EVENING_USER", count % 10);
        } else if (hour >= 19 && hour < 23) {
            int count = AppPreferences.getIntInStore("AppStart", "NIGHT_USER");
            if (count == 9) {
                userSegment = "NIGHT_USER";
            }
            count++;
            AppPreferences.setIntInStore("AppStart", "NIGHT_USER", count % 10);
        } else if (hour >= 23 || hour < 6) {
            int count = AppPreferences.getIntInStore("AppStart", "LATE_NIGHT_USER");
            if (count == 9) {
                userSegment = "LATE_NIGHT_USER";
            }
            count++;
            AppPreferences.setIntInStore("AppStart", "LATE_NIGHT_USER", count % 10);
        }

        if (userSegment != null) {
            Log.e("AWSPinPointUserSegments", "Sam >>> AppStart user Segment : " + userSegment);
            // Records this segment under ActiveAppUser on the endpoint profile, and
            // updateEndpointProfile afterwards sends it, so these two calls must stay in this
            // order.
            AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient()
                    .addAttribute("ActiveAppUser", Arrays.asList(userSegment));
            AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
            // Topic subscription is skipped when no token is stored; the topic gets a FF_ACTIVE_
            // prefix, e.g. /topics/FF_ACTIVE_NIGHT_USER.
            if (AppPreferences.getGcmToken() != null) {
                String topic = String.format("/topics/%s", "FF_ACTIVE_"+userSegment);
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            }
        }
    }

    /*
    Counts content view starts per time-of-day band; every third view in a band assigns the band's segment.
    The bands are the same as for app starts.
     */
    public static void updateUserSegmentContentViewStart() {
        Calendar calendar = Calendar.getInstance();
        int hour         = calendar.get(Calendar.HOUR_OF_DAY);
        Log.e("AWSPinPointUserSegments", "Sam >>> ContentViewStart Hour of Day : " + hour);
        String userSegment = null;
        if (hour >= 6 && hour < 9) {
            // These counters live in the ContentViewStart store and stay separate from the
            // AppStart counters even though the keys match.
            int count = AppPreferences.getIntInStore("ContentViewStart", "EARLY_MORNING_USER");
            // Same scheme on a cycle of three. From a stored 0, the first two views store 1 and
            // then 2. The third view reads 2, assigns the segment and stores (2+1)%3 = 0.
            if (count == 2) {
                userSegment = "EARLY_MORNING_USER";
            }
            count++;
            AppPreferences.setIntInStore("ContentViewStart", "EARLY_MORNING_USER", count % 3);
        } else if (hour >= 9 && hour < 11) {
            int count = AppPreferences.getIntInStore("ContentViewStart", "MORNING_USER");
            if (count == 2) {
                userSegment = "MORNING_USER";
            }
            count++;
            AppPreferences.setIntInStore("ContentViewStart", "MORNING_USER", count % 3);
        } else if (hour >= 11 && hour < 16) {
            int count = AppPreferences.getIntInStore("ContentViewStart", "MID_DAY_USER");
            if (count == 2) {
                userSegment = "MID_DAY_USER";
            }
            Log.e("AWSPinPointUserSegments", "Sam >>> ContentViewStart Count before +1 : " + count);
            count++;
            AppPreferences.setIntInStore("ContentViewStart", "MID_DAY_USER", count % 3);
        } else if (hour >= 16 && hour < 19) {
            int count = AppPreferences.getIntInStore("ContentViewStart", "EVENING_USER");
            if (count == 2) {
                userSegment = "EVENING_USER";
            }
            count++;
            AppPreferences.setIntInStore("ContentViewStart", "EVENING_USER", count % 3);
        } else if (hour >= 19 && hour < 23) {
            int count = AppPreferences.getIntInStore("ContentViewStart", "NIGHT_USER");
            if (count == 2) {
                userSegment = "NIGHT_USER";
            }
            count++;
            AppPreferences.setIntInStore("ContentViewStart", "NIGHT_USER", count % 3);
        } else if (hour >= 23 || hour < 6) {
            int count = AppPreferences.getIntInStore("ContentViewStart", "LATE_NIGHT_USER");
            if (count == 2) {
                userSegment = "LATE_NIGHT_USER";
            }
            count++;
            AppPreferences.setIntInStore("ContentViewStart", "LATE_NIGHT_USER", count % 3);
        }

        if (userSegment != null) {
            Log.e("AWSPinPointUserSegments", "Sam >>> ContentViewStart user Segment : " + userSegment);
            // Uses the ActiveContentConsumer attribute and the FF_PLAY_ topic prefix, which keeps
            // content-view segments apart from app-start segments in both Pinpoint and Firebase.
            AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient()
                    .addAttribute("ActiveContentConsumer", Arrays.asList(userSegment));
            AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
            if (AppPreferences.getGcmToken() != null) {
                String topic = String.format("/topics/%s", "FF_PLAY_"+userSegment);
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            }
        }
    }
}
