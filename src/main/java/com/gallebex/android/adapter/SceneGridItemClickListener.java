/*
 * Keeps one scene and its SceneGridAdapter so that a tap on the card calls onSceneClicked with
 * that scene and the tapped view. The private constructor leaves create as the only way to build
 * one.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Scene;

final class SceneGridItemClickListener implements View.OnClickListener {
    private final SceneGridAdapter adapter;
    private final Scene scene;

    private SceneGridItemClickListener(SceneGridAdapter adapter, Scene scene) {
        this.adapter = adapter;
        this.scene = scene;
    }

    public static View.OnClickListener create(SceneGridAdapter adapter, Scene scene) {
        return new SceneGridItemClickListener(adapter, scene);
    }

    @Override
    public void onClick(View view) {
        this.adapter.onSceneClicked(this.scene, view);
    }
}
