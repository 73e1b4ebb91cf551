/*
 * Orders Movie objects by title using String.compareTo, and one shared instance serves every
 * caller.
 */
package com.gallebex.android.activity;

import com.gallebex.android.model.firebase.Movie;

import java.util.Comparator;

final class MovieComparator implements Comparator {
    private static final MovieComparator INSTANCE = new MovieComparator();

    private MovieComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object first, Object second) {
        // Case-sensitive: "Zeta" sorts before "alpha" because 'Z' is 90 and 'a' is 97. A non-Movie
        // argument throws ClassCastException, and a null title throws NullPointerException.
        return ((Movie) first).title.compareTo(((Movie) second).title);
    }
}
