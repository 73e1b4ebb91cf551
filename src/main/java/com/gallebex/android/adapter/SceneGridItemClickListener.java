package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Scene;

/**
 * Captures the scene instance at bind time, so the click reports that object even if the adapter's
 * list changes later.
 */
final class SceneGridItemClickListener implements View.OnClickListener {
    private final SceneGridAdapter adapter;
    private final Scene scene;

    private SceneGridItemClickListener(SceneGridAdapter sceneAdapter2, Scene scene) {
        this.adapter = sceneAdapter2;
        this.scene = scene;
    }

    /**
     * Returns a new listener on each call.
     */
    public static View.OnClickListener create(SceneGridAdapter sceneAdapter2, Scene scene) {
        return new SceneGridItemClickListener(sceneAdapter2, scene);
    }

    @Override
    public void onClick(View view) {
        this.adapter.onSceneClicked(this.scene, view);
    }
}
