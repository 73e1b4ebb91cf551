/*
 * Callbacks for choosing a scene sub-genre, a scene genre, or a Scene; a chosen Scene also carries
 * a status hash string.
 */
package com.gallebex.android.callbacks;

import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.SceneSubGenres;
import com.gallebex.android.model.firebase.ScenesGenre;

public interface SceneListener {
    void onSubGenreSelected(SceneSubGenres subGenres);
    void onSceneGenreSelected(ScenesGenre genre);
    void onSceneSelected(Scene scene, String statusHash);
}
