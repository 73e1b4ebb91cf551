/*
 * Ties a click on a recommendation view to one Movie, calling RecommendAdapter.onMovieClick with
 * that movie and the clicked view.
 */
package com.gallebex.android.activity;

import android.view.View;

import com.gallebex.android.model.firebase.Movie;

final class PlaybackMovieClickListener implements View.OnClickListener {
    private final PlaybackActivity.RecommendAdapter adapter;
    private final Movie movie;

    private PlaybackMovieClickListener(PlaybackActivity.RecommendAdapter adapter, Movie movie) {
        this.adapter = adapter;
        this.movie = movie;
    }

    public static View.OnClickListener create(PlaybackActivity.RecommendAdapter adapter, Movie movie) {
        return new PlaybackMovieClickListener(adapter, movie);
    }

    @Override
    public void onClick(android.view.View view) {
        // The movie is captured at creation, so a recycled view needs a new listener, or it will
        // report the old movie.
        adapter.onMovieClick(movie, view);
    }
}
