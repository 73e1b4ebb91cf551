/*
 * Wraps SplashActivity.checkStatus in a Runnable so the check can run at a later point.
 */
package com.gallebex.android.activity;

final class SplashCheckRunnable implements Runnable {
    private final SplashActivity activity;

    private SplashCheckRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SplashActivity activity) {
        return new SplashCheckRunnable(activity);
    }

    @Override
    public void run() {
        // Stateless beyond the activity, so one instance can be reused.
        activity.checkStatus();
    }
}
