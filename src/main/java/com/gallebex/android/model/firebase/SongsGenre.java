/*
 * Describes one song genre from Firebase with its ID, label and mode plus per-language song
 * subgenre lists; the languages field has no @PropertyName, so it maps by its own name, and
 * getSongLanguages returns it.
 */
package com.gallebex.android.model.firebase;

import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.List;

public class SongsGenre implements Serializable {
    @PropertyName("genreID")
    private String genreID;

    @PropertyName("genreLabel")
    public String genreLabel;

    @PropertyName("genreMode")
    public String genreMode;

    public List<SongLanguageList> languages;

    public String getGenreID() {
        return genreID;
    }

    public String getGenreLabel() {
        return genreLabel;
    }

    public String getGenreMode() {
        return genreMode;
    }

    public List<SongLanguageList> getSongLanguages() {
        return languages;
    }

}
