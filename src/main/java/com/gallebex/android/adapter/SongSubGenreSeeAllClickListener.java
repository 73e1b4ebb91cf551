/*
 * Click listener tied to one SongSubGenres entry that forwards each click to
 * SubGenreAdapter.onSongSeeAll, which passes it to the song listener's onSongSubGenreSelected;
 * instances come only from create, as the constructor is private.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.SongSubGenres;

final class SongSubGenreSeeAllClickListener implements View.OnClickListener {
  private final SubGenreAdapter adapter;
  private final SongSubGenres genres;

  private SongSubGenreSeeAllClickListener(SubGenreAdapter adapter, SongSubGenres genres) {
    this.adapter = adapter;
    this.genres = genres;
  }

  public static View.OnClickListener create(SubGenreAdapter adapter, SongSubGenres genres) {
    return new SongSubGenreSeeAllClickListener(adapter, genres);
  }

  @Override
  public void onClick(View view) {
    this.adapter.onSongSeeAll(this.genres, view);
  }
}
