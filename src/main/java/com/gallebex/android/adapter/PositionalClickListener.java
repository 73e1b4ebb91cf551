/*
 * Click listener that captures a MovieCardAdapter, one of its view holders and an adapter
 * position. On click it calls the adapter's onCardClick with all three plus the clicked view. The
 * position is stored at creation, so it keeps the value it had then even if items later move.
 */
package com.gallebex.android.adapter;

import android.view.View;

final class PositionalClickListener implements View.OnClickListener {
  private final MovieCardAdapter adapter;

  private final MovieCardAdapter.MovieCardViewHolder listener;

  private final int position;

  private PositionalClickListener(MovieCardAdapter adapter,
      MovieCardAdapter.MovieCardViewHolder listener, int position) {
    this.adapter = adapter;
    this.listener = listener;
    this.position = position;
  }

  public static View.OnClickListener create(MovieCardAdapter adapter,
      MovieCardAdapter.MovieCardViewHolder listener, int position) {
    return new PositionalClickListener(adapter, listener, position);
  }

  @Override
  public void onClick(View view) {
    adapter.onCardClick(listener, position, view);
  }
}
