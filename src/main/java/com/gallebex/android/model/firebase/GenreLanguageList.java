/*
 * One language's slice of a MovieGenre: the language name and the content ids, the latter read
 * from the singular contentId key.
 */
package com.gallebex.android.model.firebase;

import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.List;

public class GenreLanguageList implements Serializable {

    @PropertyName("languageName")
    public String languageName;

    @PropertyName("contentId")
    public List<String> contentIds;

    public List<String> getContentIds() {
        return contentIds;
    }

    public String getLanguageName() {
        return languageName;
    }
}
