/*
 * Static wrappers that keep job and tutorial state in PreferenceManager: a started flag, a
 * tutorial job count and start time, a trail notification time, and named boolean flags chosen by
 * the caller.
 */
package com.gallebex.android.prefs;

public class JobStatePrefs {

    public static long getTrailNotification() {
        return PreferenceManager.getLong("trailNotification");
    }

    public static void setTutorialJobCount(int i) {
        PreferenceManager.saveInt("TutorialJobCount", i);
    }

    public static void setTrailNotification(long j) {
        PreferenceManager.saveLong("trailNotification", j);
    }

    /**
     * Any key may be passed; isFlagSet reads it back with the one-argument getBoolean.
     */
    public static void setFlag(String str, boolean z) {
        PreferenceManager.saveBoolean(str, z);
    }

    public static void setJobStarted(boolean z) {
        PreferenceManager.saveBoolean("JobStarted", z);
    }

    public static boolean isFlagSet(String str) {
        return PreferenceManager.getBoolean(str);
    }

    /**
     * The key text "setTutorialJobStartTime" is shared with getTutorialJobStartTime, so both must
     * keep it identical.
     */
    public static void setTutorialJobStartTime(long j) {
        PreferenceManager.saveLong("setTutorialJobStartTime", j);
    }

    public static boolean isJobStarted() {
        return PreferenceManager.getBoolean("JobStarted");
    }

    public static int getTutorialJobCount() {
        return PreferenceManager.getInt("TutorialJobCount");
    }

    public static long getTutorialJobStartTime() {
        return PreferenceManager.getLong("setTutorialJobStartTime");
    }

    /**
     * Reads the same "trailNotification" key as getTrailNotification, so both return the same
     * value.
     */
    public static long getTrailNotificationAt() {
        return PreferenceManager.getLong("trailNotification");
    }
}
