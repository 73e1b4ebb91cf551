/*
 * Routes a popup menu item click, together with the popup it came from, to the static
 * SimilarMoviesAdapter.onOptionsMenuItemClick. It returns that method's result, which tells
 * PopupMenu whether the click was handled.
 */
package com.gallebex.android.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

final class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private final PopupMenu popupMenu;

    private PopupMenuItemClickListener(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public static PopupMenu.OnMenuItemClickListener create(PopupMenu popupMenu) {
        return new PopupMenuItemClickListener(popupMenu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return SimilarMoviesAdapter.onOptionsMenuItemClick(this.popupMenu, menuItem);
    }
}
