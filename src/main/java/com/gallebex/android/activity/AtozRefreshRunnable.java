/*
 * Wraps AtozScrollingActivity.hideIndex in a Runnable so hiding the index can be handed off and
 * run later.
 */
package com.gallebex.android.activity;

final class AtozRefreshRunnable implements Runnable {
    private final AtozScrollingActivity activity;

    private AtozRefreshRunnable(AtozScrollingActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(AtozScrollingActivity activity) {
        return new AtozRefreshRunnable(activity);
    }

    @Override
    public void run() {
        // Holds no state besides the activity, so one instance can be run any number of times.
        activity.hideIndex();
    }
}
