/*
 * Forwards each click, with the clicked view, to the captured
 * MovieCardAdapter.MovieCardViewHolder's onRecentlyWatchedClick. It holds no other state.
 */
package com.gallebex.android.adapter;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {
  private final MovieCardAdapter.MovieCardViewHolder listener;

  private PrimaryClickListener(MovieCardAdapter.MovieCardViewHolder listener) {
    this.listener = listener;
  }

  public static View.OnClickListener create(MovieCardAdapter.MovieCardViewHolder listener) {
    return new PrimaryClickListener(listener);
  }

  @Override
  public void onClick(View view) {
    listener.onRecentlyWatchedClick(view);
  }
}
