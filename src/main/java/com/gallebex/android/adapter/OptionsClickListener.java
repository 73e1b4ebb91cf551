/*
 * A click listener for the options area of a MovieAdapter card. It holds the adapter, the holder
 * and the movie bound to that card, and passes all three back to the adapter on click.
 */
package com.gallebex.android.adapter;

import com.gallebex.android.model.firebase.Movie;

final class OptionsClickListener implements android.view.View.OnClickListener {

  private final MovieAdapter adapter;
  private final MovieAdapter.MovieViewHolder holder;
  private final Movie movie;

  private OptionsClickListener(MovieAdapter adapter,
      MovieAdapter.MovieViewHolder holder,
      Movie movie) {
    this.adapter = adapter;
    this.holder = holder;
    this.movie = movie;
  }

  public static android.view.View.OnClickListener create(MovieAdapter adapter,
      MovieAdapter.MovieViewHolder holder,
      Movie movie) {
    return new OptionsClickListener(adapter, holder, movie);
  }

  @Override
  public void onClick(android.view.View v) {
    // The holder is the one captured at bind time. The adapter uses its options layout as the
    // target passed to the row listener.
    adapter.onOptionsClick(holder, movie, v);
  }
}
