package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Movie;

/**
 * Forwards a tap on a movie to onPlayClick, passing the movie that was bound when the listener
 * was created.
 */
final class MovieTapClickListener implements View.OnClickListener {
    private final PromotedAdapter handler;
    private final Movie movie;

    private MovieTapClickListener(PromotedAdapter handler, Movie movie) {
        this.handler = handler;
        this.movie = movie;
    }

    /**
     * Returns a new instance on each call; nothing is cached or shared between rows.
     */
    public static View.OnClickListener create(PromotedAdapter handler, Movie movie) {
        return new MovieTapClickListener(handler, movie);
    }

    @Override
    public void onClick(View view) {
        this.handler.onPlayClick(this.movie, view);
    }
}
