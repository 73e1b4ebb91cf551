/*
 * Binds one movie and its popup menu to MovieGridViewActivity's MovieCardListener, so choosing an
 * item in that menu calls onMenuItemClick with the movie, menu and item. The owner's boolean goes
 * back to PopupMenu unchanged, telling it whether the click was handled.
 */
package com.gallebex.android.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.gallebex.android.model.firebase.Movie;

final class MovieGridViewMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    private final MovieGridViewActivity.MovieCardListener owner;
    private final Movie movie;
    private final PopupMenu menu;

    private MovieGridViewMenuItemClickListener(MovieGridViewActivity.MovieCardListener owner, Movie movie, PopupMenu menu) {
        this.owner = owner;
        this.movie = movie;
        this.menu = menu;
    }

    public static PopupMenu.OnMenuItemClickListener create(MovieGridViewActivity.MovieCardListener owner, Movie movie, PopupMenu menu) {
        return new MovieGridViewMenuItemClickListener(owner, movie, menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return owner.onMenuItemClick(movie, menu, item);
    }
}
