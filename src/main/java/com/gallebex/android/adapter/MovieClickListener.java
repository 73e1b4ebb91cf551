/*
 * Click listener that remembers one Movie. On click it calls the
 * MovieCardAdapter.MovieCardViewHolder's onMovieClick with that movie and the clicked view. The
 * movie is fixed when the static create factory builds the listener.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Movie;

final class MovieClickListener implements View.OnClickListener {
  private final MovieCardAdapter.MovieCardViewHolder listener;

  private final Movie movie;

  private MovieClickListener(MovieCardAdapter.MovieCardViewHolder listener, Movie movie) {
    this.listener = listener;
    this.movie = movie;
  }

  public static View.OnClickListener create(MovieCardAdapter.MovieCardViewHolder listener,
      Movie movie) {
    return new MovieClickListener(listener, movie);
  }

  @Override
  public void onClick(View view) {
    listener.onMovieClick(movie, view);
  }
}
