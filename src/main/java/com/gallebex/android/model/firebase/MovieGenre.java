/*
 * Serializable Firebase record grouping a genre label and mode with per-language GenreLanguageList
 * entries; unknown keys are ignored when reading.
 */
package com.gallebex.android.model.firebase;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.List;

@IgnoreExtraProperties
public class MovieGenre implements Serializable{
    @PropertyName("genreLabel")
    public String genreLabel;

    @PropertyName("genreMode")
    public String genreMode;

    public List<GenreLanguageList> languages;

    public String getGenreLabel() {
        return genreLabel;
    }

    public String getGenreMode() {
        return genreMode;
    }

    public List<GenreLanguageList> getLanguages() {
        return languages;
    }

    public void setGenreLabel(String genreLabel) {
        this.genreLabel = genreLabel;
    }

    public void setGenreMode(String genreMode) {
        this.genreMode = genreMode;
    }

    public void setLanguages(List<GenreLanguageList> languages) {
        this.languages = languages;
    }
}
