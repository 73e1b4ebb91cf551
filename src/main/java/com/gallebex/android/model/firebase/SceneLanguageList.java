/*
 * Holds one language's name and its list of scene subgenres as read from Firebase Realtime
 * Database, and prints itself as JSON through GsonUtils.
 */
package com.gallebex.android.model.firebase;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.ArrayList;

public class SceneLanguageList implements Serializable {
    @PropertyName("languageName")
    public String languageName;

    @PropertyName("subgenre")
    public ArrayList<SceneSubGenres> subgenre;

    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
