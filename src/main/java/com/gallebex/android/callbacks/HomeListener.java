/*
 * Callbacks that report category, tag and movie loads, each keyed by a group string, and that bind
 * a Movie into a LinearLayout, pass a chosen genre or deliver a row list.
 */
package com.gallebex.android.callbacks;

import android.widget.LinearLayout;

import com.gallebex.android.model.firebase.HomeDynamicRowList;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.MovieGenre;

import java.util.List;

public interface HomeListener {
    void onCategoryLoaded(String group);
    void onTagsLoaded(String group, List<String> tags);
    void onMoviesLoaded(String group, List<Movie> movies);
    void bindMovie(LinearLayout layout, Movie movie);
    void onGenreSelected(MovieGenre genre);
    void onRowLoaded(HomeDynamicRowList rows);
}
