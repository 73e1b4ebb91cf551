/*
 * Pair of callbacks for a Movie being added or removed.
 */
package com.gallebex.android.callbacks;

import com.gallebex.android.model.firebase.Movie;

public interface MovieListener {
    void onMovieAdded(Movie movie);
    void onMovieRemoved(Movie movie);
}
