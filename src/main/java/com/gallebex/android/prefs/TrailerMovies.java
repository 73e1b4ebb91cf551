/*
 * Records ids in the preference string set "LOCAL_TRAILER_MOVIES" and checks whether an id is in
 * it. A missing or empty set means no id counts as a trailer movie.
 */
package com.gallebex.android.prefs;

import java.util.Set;

public class TrailerMovies {
    public static void addTrailerMovie(String rmId) {
        PreferenceManager.addToStringSet("LOCAL_TRAILER_MOVIES", rmId);
    }

    public static boolean isTrailerMovie(String id) {
        Set<String> ids = PreferenceManager.getStringSet("LOCAL_TRAILER_MOVIES");
        if (ids == null || ids.size() == 0) {
            return false;
        }
        if (ids.contains(id))
            return true;
        else
            return false;
    }
}
