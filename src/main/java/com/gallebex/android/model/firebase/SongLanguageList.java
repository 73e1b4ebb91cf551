/*
 * Holds one language's name and its song subgenres, mapped by Firebase from the languageName and
 * subgenre keys.
 */
package com.gallebex.android.model.firebase;

import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.ArrayList;

public class SongLanguageList implements Serializable {
    @PropertyName("languageName")
    public String languageName;

    @PropertyName("subgenre")
    public ArrayList<SongSubGenres> subgenre;

}
