/*
 * Holds one genre and its MovieGenreAdapter, and turns a tap on that row's see-all control into a
 * call to onSeeAllClicked with the genre and the tapped view. Instances come only from the static
 * create factory.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.MovieGenre;

final class MovieGenreClickListener implements View.OnClickListener {
    private final MovieGenreAdapter adapter;
    private final MovieGenre genre;

    private MovieGenreClickListener(MovieGenreAdapter movieGenreAdapter, MovieGenre movieGenre) {
        this.adapter = movieGenreAdapter;
        this.genre = movieGenre;
    }

    public static View.OnClickListener create(MovieGenreAdapter movieGenreAdapter, MovieGenre movieGenre) {
        return new MovieGenreClickListener(movieGenreAdapter, movieGenre);
    }

    @Override
    public void onClick(View view) {
        this.adapter.onSeeAllClicked(this.genre, view);
    }
}
