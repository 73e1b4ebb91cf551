/*
 * Forwards each click, with the clicked view, to the captured
 * MovieCardAdapter.MovieCardViewHolder's onGenreClick. Like the primary and secondary listeners,
 * it holds only that holder.
 */
package com.gallebex.android.adapter;

import android.view.View;

final class TertiaryClickListener implements View.OnClickListener {
  private final MovieCardAdapter.MovieCardViewHolder listener;

  private TertiaryClickListener(MovieCardAdapter.MovieCardViewHolder listener) {
    this.listener = listener;
  }

  public static View.OnClickListener create(MovieCardAdapter.MovieCardViewHolder listener) {
    return new TertiaryClickListener(listener);
  }

  @Override
  public void onClick(View view) {
    listener.onGenreClick(view);
  }
}
