package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Movie;

/**
 * Forwards a click on a movie item's secondary control to onNotifyClick with the bound
 * movie and the clicked view.
 */
final class MovieSecondaryClickListener implements View.OnClickListener {
    private final PromotedAdapter handler;
    private final Movie movie;

    private MovieSecondaryClickListener(PromotedAdapter handler, Movie movie) {
        this.handler = handler;
        this.movie = movie;
    }

    /**
     * Returns a new instance on each call; handler and movie are stored as given, and a null
     * handler fails only when clicked.
     */
    public static View.OnClickListener create(PromotedAdapter handler, Movie movie) {
        return new MovieSecondaryClickListener(handler, movie);
    }

    @Override
    public void onClick(View view) {
        this.handler.onNotifyClick(this.movie, view);
    }
}
