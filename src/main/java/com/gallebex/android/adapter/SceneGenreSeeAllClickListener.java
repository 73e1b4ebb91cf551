/*
 * Click listener tied to one ScenesGenre that forwards each click to SceneGenreAdapter.onSeeAll,
 * which hands the genre to the SceneListener; instances come only from create, as the constructor
 * is private.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.ScenesGenre;

final class SceneGenreSeeAllClickListener implements View.OnClickListener {
  private final SceneGenreAdapter adapter;
  private final ScenesGenre genre;

  private SceneGenreSeeAllClickListener(SceneGenreAdapter adapter, ScenesGenre genre) {
    this.adapter = adapter;
    this.genre = genre;
  }

  public static View.OnClickListener create(SceneGenreAdapter adapter, ScenesGenre genre) {
    return new SceneGenreSeeAllClickListener(adapter, genre);
  }

  @Override
  public void onClick(View view) {
    this.adapter.onSeeAll(this.genre, view);
  }
}
