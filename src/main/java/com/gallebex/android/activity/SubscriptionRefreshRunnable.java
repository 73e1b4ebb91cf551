/*
 * Wraps SubscriptionWebViewActivity.refresh in a Runnable so a refresh can be run later.
 */
package com.gallebex.android.activity;

final class SubscriptionRefreshRunnable implements Runnable {
    private final SubscriptionWebViewActivity activity;

    private SubscriptionRefreshRunnable(SubscriptionWebViewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SubscriptionWebViewActivity activity) {
        return new SubscriptionRefreshRunnable(activity);
    }

    @Override
    public void run() {
        // Stateless beyond the activity, so one instance can be reused.
        activity.refresh();
    }
}
