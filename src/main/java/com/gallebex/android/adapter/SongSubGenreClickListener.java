/*
 * Sends see-all clicks to SongAdapter.onSubGenreClicked. SongAdapter installs this listener only
 * when it has a sub-genre but no genre.
 */
package com.gallebex.android.adapter;

import android.view.View;

final class SongSubGenreClickListener implements View.OnClickListener {
  private final SongAdapter adapter;

  private SongSubGenreClickListener(SongAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(SongAdapter adapter) {
    return new SongSubGenreClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    adapter.onSubGenreClicked(view);
  }
}
