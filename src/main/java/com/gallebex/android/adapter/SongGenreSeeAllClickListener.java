/*
 * Click listener tied to one SongsGenre that forwards each click to SongGenreAdapter.onSeeAll,
 * which hands the genre to the SongListener; instances come only from create, as the constructor
 * is private.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.SongsGenre;

final class SongGenreSeeAllClickListener implements View.OnClickListener {
  private final SongGenreAdapter adapter;
  private final SongsGenre genre;

  private SongGenreSeeAllClickListener(SongGenreAdapter adapter, SongsGenre genre) {
    this.adapter = adapter;
    this.genre = genre;
  }

  public static View.OnClickListener create(SongGenreAdapter adapter, SongsGenre genre) {
    return new SongGenreSeeAllClickListener(adapter, genre);
  }

  @Override
  public void onClick(View view) {
    this.adapter.onSeeAll(this.genre, view);
  }
}
