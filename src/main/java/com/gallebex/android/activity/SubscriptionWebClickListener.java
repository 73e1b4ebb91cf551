/*
 * Turns a view click into a call to SubscriptionWebViewActivity.onViewClick, passing the clicked
 * view along.
 */
package com.gallebex.android.activity;

import android.view.View;

final class SubscriptionWebClickListener implements View.OnClickListener {
    private final SubscriptionWebViewActivity activity;

    private SubscriptionWebClickListener(SubscriptionWebViewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SubscriptionWebViewActivity activity) {
        return new SubscriptionWebClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // The same instance can serve several views, since the activity receives the clicked view
        // and can tell them apart.
        activity.onViewClick(view);
    }
}
