/*
 * A click listener for a MovieAdapter card. It captures the movie and its position when the card
 * is bound, and on click passes them back to that adapter along with the tapped view.
 */
package com.gallebex.android.adapter;

import com.gallebex.android.model.firebase.Movie;

final class MovieCardClickListener implements android.view.View.OnClickListener {

  private final MovieAdapter adapter;
  private final Movie movie;
  private final int position;

  private MovieCardClickListener(MovieAdapter adapter, Movie movie, int position) {
    this.adapter = adapter;
    this.movie = movie;
    this.position = position;
  }

  public static android.view.View.OnClickListener create(MovieAdapter adapter, Movie movie,
      int position) {
    return new MovieCardClickListener(adapter, movie, position);
  }

  @Override
  public void onClick(android.view.View v) {
    // The position is the bind-time value, not one re-read from the holder.
    adapter.onMovieClick(movie, position, v);
  }
}
