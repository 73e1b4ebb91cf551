/*
 * Callbacks to bind a Movie into a LinearLayout and report a click with its position.
 */
package com.gallebex.android.callbacks;

import android.widget.LinearLayout;

import com.gallebex.android.model.firebase.Movie;

public interface MovieRowListener {
    void bindMovie(LinearLayout layout, Movie movie);
    void onMovieClick(Movie movie, int position);
}
