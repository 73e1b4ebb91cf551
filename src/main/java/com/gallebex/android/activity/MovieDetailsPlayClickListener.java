/*
 * Forwards each click to onPlayClicked on the MovieDetailsActivity captured by the static create
 * factory, passing the clicked view through; the listener keeps no other state.
 */
package com.gallebex.android.activity;

import android.view.View;

final class MovieDetailsPlayClickListener implements View.OnClickListener {

    private final MovieDetailsActivity activity;

    private MovieDetailsPlayClickListener(MovieDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MovieDetailsActivity activity) {
        return new MovieDetailsPlayClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onPlayClicked(view);
    }
}
