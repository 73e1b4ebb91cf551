/*
 * Click listener tied to one SceneSubGenres entry that forwards each click to
 * SubGenreAdapter.onSceneSeeAll, which passes it to the scene listener's onSubGenreSelected;
 * instances come only from create, as the constructor is private.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.SceneSubGenres;

final class SceneSubGenreSeeAllClickListener implements View.OnClickListener {
  private final SubGenreAdapter adapter;
  private final SceneSubGenres genres;

  private SceneSubGenreSeeAllClickListener(SubGenreAdapter adapter, SceneSubGenres genres) {
    this.adapter = adapter;
    this.genres = genres;
  }

  public static View.OnClickListener create(SubGenreAdapter adapter, SceneSubGenres genres) {
    return new SceneSubGenreSeeAllClickListener(adapter, genres);
  }

  @Override
  public void onClick(View view) {
    this.adapter.onSceneSeeAll(this.genres, view);
  }
}
