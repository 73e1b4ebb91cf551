/*
 * Wraps SplashActivity.initialize in a Runnable so it can be run later.
 */
package com.gallebex.android.activity;

final class SplashInitRunnable implements Runnable {
    private final SplashActivity activity;

    private SplashInitRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SplashActivity activity) {
        return new SplashInitRunnable(activity);
    }

    @Override
    public void run() {
        // Stateless beyond the activity, so one instance can be reused.
        activity.initialize();
    }
}
