/*
 * Maps integer quality levels, from HD at 0 to SUPER_SAVER at 4 with AUTO at -1, to a bitrate, a
 * nominal pixel width and a display name. getMaxDeviceSupportedBitrate picks the level whose width
 * is closest to the screen width and returns that level's bitrate. Levels outside 0 to 4, AUTO
 * included, give a bitrate of -1.
 */
package com.gallebex.android.utils;

import android.content.Context;

import java.util.HashMap;

public class VideoQuality {

    private static final String TAG = VideoQuality.class.getSimpleName();

    public static int AUTO = -1;
    public static int HD = 0;
    public static int HIGH = 1;
    public static int MEDIUM = 2;
    public static int LOW = 3;
    public static int SUPER_SAVER = 4;
    public static HashMap<Integer, String> DEFAULT_SIZES = new HashMap<Integer, String>();
    private static int INVALID_WIDTH = -1;

    private static int AUTO_MAX = HD;
    private static boolean mHdDisabled = false;

    public static int getBitrateForQuality(int quality) {
        if (quality == SUPER_SAVER)
            return 80;
        else if (quality == LOW)
            return 130;
        else if (quality == MEDIUM)
            return 180;
        else if (quality == HIGH)
            return 450;
        else if (quality == HD)
            return 700;
        return -1;
    }

    public static int getMaxDeviceSupportedBitrate(Context context) {
        return getBitrateForQuality(getMaxDeviceSupportedQuality(context));
    }

    private static int getMaxDeviceSupportedQuality(Context context) {
        if (context == null) {
            // With no context there is no screen to measure, so the top level, HD, is assumed,
            // which gives a bitrate of 700.
            return AUTO_MAX;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int closestQuality = HD;
        int leastDiff = Integer.MAX_VALUE;
        // Picks the quality whose nominal width is closest to the screen width
        for (int i = AUTO_MAX; i <= SUPER_SAVER; i++) {
            int qw = getWidthPixelsForQuality(i);
            if (qw != INVALID_WIDTH) {
                int diff = Math.abs(screenWidth - qw);
                // Strict < keeps the earlier, higher level on a tie. A 180-pixel screen matches
                // LOW and SUPER_SAVER equally and gets LOW, bitrate 130. A 1080-pixel screen is
                // 360 from HD and gets 700. A 320-pixel screen is 80 from MEDIUM and gets 180.
                if (diff < leastDiff) {
                    leastDiff = diff;
                    closestQuality = i;
                }
            }
        }
        return closestQuality;
    }


    public static String getQualityName(int quality) {
        if (quality == HD)
            return "HD";
        else if (quality == HIGH)
            return "HIGH";
        else if (quality == MEDIUM)
            return "MEDIUM";
        else if (quality == LOW)
            return "LOW";
        else if (quality == SUPER_SAVER)
            return "LOW";
        // SUPER_SAVER and unknown levels also come out as LOW, so the name alone cannot tell them
        // apart.
        return "LOW";
    }

    private static int getWidthPixelsForQuality(int quality) {
        if (quality == SUPER_SAVER) {
            return 180;
        } else if (quality == LOW) {
            return 180;
        } else if (quality == MEDIUM) {
            return 240;
        } else if (quality == HIGH) {
            return 480;
        } else if (quality == HD) {
            return 720;
        }
        return INVALID_WIDTH;
    }
}
