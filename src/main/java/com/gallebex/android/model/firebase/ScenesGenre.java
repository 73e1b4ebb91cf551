/*
 * Describes one scene genre from Firebase with its ID, label, mode and per-language subgenre
 * lists. The languages field has no @PropertyName, so it maps by its own name and is reached
 * directly.
 */
package com.gallebex.android.model.firebase;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.List;

@IgnoreExtraProperties
public class ScenesGenre implements Serializable {
    @PropertyName("genreID")
    private String genreID;

    @PropertyName("genreLabel")
    public String genreLabel;

    @PropertyName("genreMode")
    public String genreMode;

    public List<SceneLanguageList> languages;

    public String getGenreID() {
        return genreID;
    }

    public String getGenreLabel() {
        return genreLabel;
    }

    public String getGenreMode() {
        return genreMode;
    }

}
