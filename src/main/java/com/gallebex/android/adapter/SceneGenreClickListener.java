/*
 * Forwards see-all clicks to SceneAdapter.onGenreClicked, which reports the adapter's genre.
 * SceneAdapter installs it only when a genre is set.
 */
package com.gallebex.android.adapter;

import android.view.View;

final class SceneGenreClickListener implements View.OnClickListener {
  private final SceneAdapter adapter;

  private SceneGenreClickListener(SceneAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(SceneAdapter adapter) {
    return new SceneGenreClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    adapter.onGenreClicked(view);
  }
}
