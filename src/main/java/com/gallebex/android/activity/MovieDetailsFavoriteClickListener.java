/*
 * Routes each click to onFavoriteClicked on the MovieDetailsActivity captured by create, passing
 * the clicked view; the private constructor means instances come only from the factory.
 */
package com.gallebex.android.activity;

import android.view.View;

final class MovieDetailsFavoriteClickListener implements View.OnClickListener {

    private final MovieDetailsActivity activity;

    private MovieDetailsFavoriteClickListener(MovieDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MovieDetailsActivity activity) {
        return new MovieDetailsFavoriteClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onFavoriteClicked(view);
    }
}
