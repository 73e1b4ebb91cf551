/*
 * Holds a SimilarMoviesAdapter, one of its row holders and a movie, all fixed at creation; each
 * click forwards them with the clicked view to onOptionsClicked. Instances are made only through
 * the static create method because the constructor is private.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Movie;

/**
 * Passes the holder with the movie so that SimilarMoviesAdapter.onOptionsClicked can act on that
 * row's views.
 */
final class SimilarMoviesHolderClickListener implements View.OnClickListener {
    private final SimilarMoviesAdapter adapter;
    private final SimilarMoviesAdapter.SimilarMoviesViewHolder holder;
    private final Movie movie;

    private SimilarMoviesHolderClickListener(SimilarMoviesAdapter similarMoviesAdapter, SimilarMoviesAdapter.SimilarMoviesViewHolder similarMoviesViewHolder, Movie movie) {
        this.adapter = similarMoviesAdapter;
        this.holder = similarMoviesViewHolder;
        this.movie = movie;
    }

    /**
     * Since the holder is captured, a listener kept past a rebind of that holder still names the
     * movie it was created with.
     */
    public static View.OnClickListener create(SimilarMoviesAdapter similarMoviesAdapter, SimilarMoviesAdapter.SimilarMoviesViewHolder similarMoviesViewHolder, Movie movie) {
        return new SimilarMoviesHolderClickListener(similarMoviesAdapter, similarMoviesViewHolder, movie);
    }

    @Override
    public void onClick(View view) {
        this.adapter.onOptionsClicked(this.holder, this.movie, view);
    }
}
