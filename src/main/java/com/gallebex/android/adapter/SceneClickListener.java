/*
 * Click listener holding one Scene. A click calls SceneAdapter.onSceneClicked with that scene and
 * the view, and the adapter then reports the scene to its SceneListener.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Scene;

final class SceneClickListener implements View.OnClickListener {
  private final SceneAdapter adapter;

  private final Scene scene;

  private SceneClickListener(SceneAdapter adapter, Scene scene) {
    this.adapter = adapter;
    this.scene = scene;
  }

  public static View.OnClickListener create(SceneAdapter adapter, Scene scene) {
    return new SceneClickListener(adapter, scene);
  }

  @Override
  public void onClick(View view) {
    adapter.onSceneClicked(scene, view);
  }
}
