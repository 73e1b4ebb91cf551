/*
 * Sends clicks on the song list's see-all cell to SongAdapter.onGenreClicked, which reports the
 * adapter's genre to its SongListener.
 */
package com.gallebex.android.adapter;

import android.view.View;

final class SongGenreClickListener implements View.OnClickListener {
  private final SongAdapter adapter;

  private SongGenreClickListener(SongAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(SongAdapter adapter) {
    return new SongGenreClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    adapter.onGenreClicked(view);
  }
}
