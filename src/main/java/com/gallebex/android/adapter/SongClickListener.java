/*
 * Click listener holding one Song. On click it calls SongAdapter.onSongClicked with that song and
 * the view, and the adapter reports the song with its title to the SongListener.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Song;

final class SongClickListener implements View.OnClickListener {
  private final SongAdapter adapter;

  private final Song song;

  private SongClickListener(SongAdapter adapter, Song song) {
    this.adapter = adapter;
    this.song = song;
  }

  public static View.OnClickListener create(SongAdapter adapter, Song song) {
    return new SongClickListener(adapter, song);
  }

  @Override
  public void onClick(View view) {
    adapter.onSongClicked(song, view);
  }
}
