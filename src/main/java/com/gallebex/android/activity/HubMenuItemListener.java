/*
 * Forwards popup menu selections to HomeActivity.onLanguageSelected.
 */
package com.gallebex.android.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.gallebex.android.home.HomeActivity;

final class HubMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private final HomeActivity activity;

    private HubMenuItemListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static PopupMenu.OnMenuItemClickListener create(HomeActivity activity) {
        return new HubMenuItemListener(activity);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns the activity's result unchanged; true tells PopupMenu that the item click was
        // handled.
        return activity.onLanguageSelected(item);
    }
}
