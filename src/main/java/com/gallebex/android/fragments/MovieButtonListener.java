/*
 * Forwards a click on the star page's movie button to the fragment it wraps, which opens the
 * star's movie list or shows a toast.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class MovieButtonListener implements View.OnClickListener {
  private final StarDetailFragment fragment;

  private MovieButtonListener(StarDetailFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(StarDetailFragment fragment) {
    return new MovieButtonListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.onMovieButtonClick(view);
  }
}
