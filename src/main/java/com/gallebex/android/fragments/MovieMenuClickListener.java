/*
 * Turns a popup menu click into a call to MovieCardListener.onMovieMenuItemClick, carrying the
 * movie and menu that the card listener captured when it built the popup. Instances come only from
 * create, and each one is tied to one popup and one movie.
 */
package com.gallebex.android.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.gallebex.android.model.firebase.Movie;

final class MovieMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    private final CollectionsFragment.MovieCardListener owner;
    private final Movie movie;
    private final PopupMenu movieOptionsMenu;

    private MovieMenuClickListener(CollectionsFragment.MovieCardListener owner, Movie movie, PopupMenu movieOptionsMenu) {
        this.owner = owner;
        this.movie = movie;
        this.movieOptionsMenu = movieOptionsMenu;
    }

    public static PopupMenu.OnMenuItemClickListener create(CollectionsFragment.MovieCardListener owner, Movie movie, PopupMenu movieOptionsMenu) {
        return new MovieMenuClickListener(owner, movie, movieOptionsMenu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The owner's result is passed back as the click-handled flag.
        return owner.onMovieMenuItemClick (movie, movieOptionsMenu, item);
    }
}
