/*
 * Wraps SubscriptionWebViewActivity.finishScreen in a Runnable so closing the screen can run
 * later.
 */
package com.gallebex.android.activity;

final class SubscriptionFinishRunnable implements Runnable {
    private final SubscriptionWebViewActivity activity;

    private SubscriptionFinishRunnable(SubscriptionWebViewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SubscriptionWebViewActivity activity) {
        return new SubscriptionFinishRunnable(activity);
    }

    @Override
    public void run() {
        // Stateless beyond the activity, so one instance can be reused.
        activity.finishScreen();
    }
}
