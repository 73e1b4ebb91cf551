/*
 * Keeps a SimilarMoviesAdapter and one movie, and on a tap hands that movie and the tapped view to
 * onPosterClicked.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Movie;

/**
 * Sends a click on a similar movie to the adapter's onPosterClicked, without the holder.
 */
final class SimilarMoviesItemClickListener implements View.OnClickListener {
    private final SimilarMoviesAdapter adapter;
    private final Movie movie;

    private SimilarMoviesItemClickListener(SimilarMoviesAdapter similarMoviesAdapter, Movie movie) {
        this.adapter = similarMoviesAdapter;
        this.movie = movie;
    }

    /**
     * The only way to build one, since the constructor is private; the movie is fixed for the
     * listener's lifetime.
     */
    public static View.OnClickListener create(SimilarMoviesAdapter similarMoviesAdapter, Movie movie) {
        return new SimilarMoviesItemClickListener(similarMoviesAdapter, movie);
    }

    @Override
    public void onClick(View view) {
        this.adapter.onPosterClicked(this.movie, view);
    }
}
