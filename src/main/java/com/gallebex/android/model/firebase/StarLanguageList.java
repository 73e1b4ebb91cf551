/*
 * Lists, for one language, the entries linked to a star: the associatedContent key fills movies,
 * while songs and scenes map by name. Any list may be absent and stay null. toString prints the
 * object as JSON.
 */
package com.gallebex.android.model.firebase;

import android.support.annotation.Nullable;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.List;

@IgnoreExtraProperties
public class StarLanguageList implements Serializable {
    @PropertyName("languageName")
    public String languageName;

    @PropertyName("associatedContent")
    @Nullable
    public List<String> movies;

    @PropertyName("songs")
    @Nullable
    public List<String> songs;

    @PropertyName("scenes")
    @Nullable
    public List<String> scenes;

    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
