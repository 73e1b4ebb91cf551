/*
 * Saves a RecommendationRequest as its toString() text under a preference key equal to its title.
 * getStoredItem parses it back by title through getObject, which returns null when the key is
 * missing or the text cannot be parsed.
 */
package com.gallebex.android.prefs;

import com.gallebex.android.api.RecommendationRequest;

public class StoredItemStore {

    public static void saveStoredItem(RecommendationRequest storedItem){
        PreferenceManager.saveString(String.valueOf(storedItem.getTitle()), storedItem.toString());
    }
    public static RecommendationRequest getStoredItem(String title){
        RecommendationRequest storedItem = PreferenceManager.getObject(title, RecommendationRequest.class);
        return storedItem;
    }
}
