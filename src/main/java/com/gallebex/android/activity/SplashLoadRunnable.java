/*
 * Wraps SplashActivity.loadContent in a Runnable so it can be run later.
 */
package com.gallebex.android.activity;

final class SplashLoadRunnable implements Runnable {
    private final SplashActivity activity;

    private SplashLoadRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SplashActivity activity) {
        return new SplashLoadRunnable(activity);
    }

    @Override
    public void run() {
        // Stateless beyond the activity, so one instance can be reused.
        activity.loadContent();
    }
}
