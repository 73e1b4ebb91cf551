/*
 * Forwards each click, with the clicked view, to the captured
 * MovieCardAdapter.MovieCardViewHolder's onRowClick. The static create factory is the only way to
 * build it.
 */
package com.gallebex.android.adapter;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
  private final MovieCardAdapter.MovieCardViewHolder listener;

  private SecondaryClickListener(MovieCardAdapter.MovieCardViewHolder listener) {
    this.listener = listener;
  }

  public static View.OnClickListener create(MovieCardAdapter.MovieCardViewHolder listener) {
    return new SecondaryClickListener(listener);
  }

  @Override
  public void onClick(View view) {
    listener.onRowClick(view);
  }
}
