package com.gallebex.android.activity;

import android.view.View;

/**
 * Routes a click to the hub screen's language handler with the pressed view.
 */
final class HubClickListener implements View.OnClickListener {
    private final HubAndHomeActivity activity;

    private HubClickListener(HubAndHomeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(HubAndHomeActivity activity) {
        return new HubClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        activity.onLanguageClick(view);
    }
}
