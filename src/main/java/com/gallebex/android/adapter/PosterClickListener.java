/*
 * Click listener tied to one Movie that forwards each click, with the clicked view, to
 * AtoZHorizontalAdapter.onPosterClicked; instances come only from create, because the constructor
 * is private.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Movie;

final class PosterClickListener implements View.OnClickListener {
  private final AtoZHorizontalAdapter adapter;
  private final Movie movie;

  private PosterClickListener(AtoZHorizontalAdapter adapter, Movie movie) {
    this.adapter = adapter;
    this.movie = movie;
  }

  public static View.OnClickListener create(AtoZHorizontalAdapter adapter, Movie movie) {
    return new PosterClickListener(adapter, movie);
  }

  @Override
  public void onClick(View view) {
    this.adapter.onPosterClicked(this.movie, view);
  }
}
