/*
 * Forwards clicks to SceneAdapter.onSubGenreClicked, which reports the adapter's sub-genre.
 * SceneAdapter installs it on the see-all cell only when no genre is set.
 */
package com.gallebex.android.adapter;

import android.view.View;

final class SceneSubGenreClickListener implements View.OnClickListener {
  private final SceneAdapter adapter;

  private SceneSubGenreClickListener(SceneAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(SceneAdapter adapter) {
    return new SceneSubGenreClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    adapter.onSubGenreClicked(view);
  }
}
