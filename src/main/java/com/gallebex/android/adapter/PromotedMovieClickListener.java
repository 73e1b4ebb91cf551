/*
 * Opens the details screen for one promoted movie. The create factory stores the pager adapter and
 * the movie, and each click hands both, with the clicked view, to the adapter's openMovieDetails.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Movie;

final class PromotedMovieClickListener implements View.OnClickListener {
    private final PromotedPagerAdapter owner;
    private final Movie movie;

    private PromotedMovieClickListener(PromotedPagerAdapter owner,
                                       Movie movie) {
        this.owner = owner;
        this.movie = movie;
    }

    public static View.OnClickListener create(PromotedPagerAdapter owner,
                                              Movie movie) {
        return new PromotedMovieClickListener(owner, movie);
    }

    @Override
    public void onClick(View v) {
        owner.openMovieDetails(movie, v);
    }
}
