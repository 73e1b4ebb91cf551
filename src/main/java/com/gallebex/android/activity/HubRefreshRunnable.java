/*
 * Wraps HubAndHomeActivity.resetExitPending in a Runnable so that reset can be run later.
 */
package com.gallebex.android.activity;

final class HubRefreshRunnable implements Runnable {
    private final HubAndHomeActivity activity;

    private HubRefreshRunnable(HubAndHomeActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(HubAndHomeActivity activity) {
        return new HubRefreshRunnable(activity);
    }

    @Override
    public void run() {
        // Stateless beyond the activity, so one instance can be reused.
        activity.resetExitPending();
    }
}
