/*
 * Starts playback of one promoted movie. The create factory stores the pager adapter and the
 * movie, and each click passes both, with the clicked view, to the adapter's playMovie.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Movie;

final class WatchNowClickListener implements View.OnClickListener {
    private final PromotedPagerAdapter owner;
    private final Movie movie;

    private WatchNowClickListener(PromotedPagerAdapter owner,
                                  Movie movie) {
        this.owner = owner;
        this.movie = movie;
    }

    public static View.OnClickListener create(PromotedPagerAdapter owner,
                                              Movie movie) {
        return new WatchNowClickListener(owner, movie);
    }

    @Override
    public void onClick(View v) {
        owner.playMovie(movie, v);
    }
}
