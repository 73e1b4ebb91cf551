package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Movie;

/**
 * Binds one movie card to its handler, so the card's click forwards that movie and the clicked
 * view to onTrailerClick.
 */
final class MovieCardClickListener2 implements View.OnClickListener {
    private final PromotedAdapter handler;
    private final Movie movie;

    private MovieCardClickListener2(PromotedAdapter handler, Movie movie) {
        this.handler = handler;
        this.movie = movie;
    }

    /**
     * Returns a new listener on each call; both references are held as given and are not checked
     * for null.
     */
    public static View.OnClickListener create(PromotedAdapter handler, Movie movie) {
        return new MovieCardClickListener2(handler, movie);
    }

    @Override
    public void onClick(View view) {
        this.handler.onTrailerClick(this.movie, view);
    }
}
