/*
 * Binds a popup menu to one movie card: when an item is chosen, the card listener receives the
 * movie and the popup that were captured at creation, plus the selected item.
 */
package com.gallebex.android.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.gallebex.android.model.firebase.Movie;

final class MoviePopupItemListener implements PopupMenu.OnMenuItemClickListener {
    private final AtozScrollingActivity.MovieCardListener listener;
    private final Movie movie;
    private final PopupMenu popupMenu;

    private MoviePopupItemListener(AtozScrollingActivity.MovieCardListener listener, Movie movie, PopupMenu popupMenu) {
        this.listener = listener;
        this.movie = movie;
        this.popupMenu = popupMenu;
    }

    public static PopupMenu.OnMenuItemClickListener create(AtozScrollingActivity.MovieCardListener listener, Movie movie, PopupMenu popupMenu) {
        return new MoviePopupItemListener(listener, movie, popupMenu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The listener's boolean goes back to PopupMenu as the result, and true marks the click as
        // handled. Each card needs its own instance because the movie and popup are fixed per
        // instance.
        return listener.onMenuItemClicked(movie, popupMenu, item);
    }
}
