/*
 * Callbacks to bind a Movie into a LinearLayout and report which Movie was selected.
 */
package com.gallebex.android.callbacks;

import android.widget.LinearLayout;

import com.gallebex.android.model.firebase.Movie;

public interface MovieViewListener {
    void bindMovie(LinearLayout layout, Movie movie);
    void onMovieSelected(Movie movie);
}
