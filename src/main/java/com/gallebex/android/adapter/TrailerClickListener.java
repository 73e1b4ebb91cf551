package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Movie;

/**
 * Binds one movie card to its handler, so the card's click forwards that movie and the clicked
 * view to onTrailerClick.
 */
final class TrailerClickListener implements View.OnClickListener {
    private final PromotedAdapter handler;
    private final Movie movie;

    private TrailerClickListener(PromotedAdapter handler, Movie movie) {
        this.handler = handler;
        this.movie = movie;
    }

    /**
     * Returns a new listener on each call; both references are held as given and are not checked
     * for null.
     */
    public static View.OnClickListener create(PromotedAdapter handler, Movie movie) {
        return new TrailerClickListener(handler, movie);
    }

    @Override
    public void onClick(View view) {
        // Forwards the movie captured at creation, not one read from the view, so a card rebound
        // to another movie needs a new listener from create.
        this.handler.onTrailerClick(this.movie, view);
    }
}
