/*
 * Turns a view click into a call to HomeActivity.onLanguageClick, passing the clicked view along.
 */
package com.gallebex.android.activity;

import android.view.View;

import com.gallebex.android.home.HomeActivity;

final class HubClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    private HubClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(HomeActivity activity) {
        return new HubClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // All handling lives in the activity; this listener holds only the activity reference.
        activity.onLanguageClick(view);
    }
}
