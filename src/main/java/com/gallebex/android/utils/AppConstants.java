package com.gallebex.android.utils;

/**
 * App-wide flags that one screen or service sets for another to read, and fixed settings.
 */
public class AppConstants {
    /**
     * The market: scheme opens the store app at this package's page.
     */
    public static final String GOOGLE_PlAY_URI = "market://details?id=com.gallebex.android";

    // Off-peak ("happy hour") download window: from START_TIME:00 to END_TIME:MINUTE.
    public static final int HAPPY_HOUR_HOUR_START_TIME = 2;
    public static final int HAPPY_HOUR_HOUR_END_TIME = 5;
    public static final int HAPPY_HOUR_MINUTE = 0;

    /**
     * These flags live in memory only: they start false and are lost when the process ends.
     */
    public static boolean scanCompleted;
    public static boolean refreshDownloadPage;
    public static boolean refreshInboxPage;
    public static boolean askPermissions;
}
