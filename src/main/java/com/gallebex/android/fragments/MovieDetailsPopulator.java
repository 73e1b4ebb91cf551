package com.gallebex.android.fragments;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.model.firebase.Movie;

import java.util.ArrayList;

/**
 * Fills the movie page's detail texts from the movie as soon as it is built: the title in the
 * header and in the title bar, and the synopsis. Null texts are left as they are.
 */
public class MovieDetailsPopulator {

    /**
     * All work happens in the constructor. It throws if movie or rootView is null, or if the
     * layout lacks any of the three views.
     */
    public MovieDetailsPopulator(Movie movie, AppCompatActivity activity, Context context, View rootView,
                                 MovieDetailFragment parentFragment, ArrayList<String> portraitPosters) {
        // toUpperCase uses the device's default locale.
        if (movie.title != null) {
            ((TextView) rootView.findViewById(R.id.movieName)).setText(movie.title.toUpperCase());
            ((TextView) rootView.findViewById(R.id.movie_titlebar_name)).setText(movie.title.toUpperCase());
        }
        // A null long synopsis keeps whatever text the layout already shows.
        if (movie.synopsisLong != null) {
            ((TextView) rootView.findViewById(R.id.movieDescription)).setText(movie.synopsisLong);
        }
    }
}
