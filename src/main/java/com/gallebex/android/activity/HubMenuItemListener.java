package com.gallebex.android.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Passes the chosen popup item to the language handler; its return value tells the menu whether
 * the click was consumed.
 */
final class HubMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private final HubAndHomeActivity activity;

    private HubMenuItemListener(HubAndHomeActivity activity) {
        this.activity = activity;
    }

    public static PopupMenu.OnMenuItemClickListener create(HubAndHomeActivity activity) {
        return new HubMenuItemListener(activity);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return activity.onLanguageSelected(item);
    }
}
