/*
 * Forwards each click to onBackClicked on the MovieGridViewActivity captured by the static create
 * factory, passing the clicked view; the listener keeps no state beyond that reference.
 */
package com.gallebex.android.activity;

import android.view.View;

final class MovieGridViewClickListener implements View.OnClickListener {

    private final MovieGridViewActivity activity;

    private MovieGridViewClickListener(MovieGridViewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MovieGridViewActivity activity) {
        return new MovieGridViewClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
