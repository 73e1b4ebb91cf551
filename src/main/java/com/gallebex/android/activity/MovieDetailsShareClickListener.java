/*
 * Adapts View clicks to onShareClicked on the MovieDetailsActivity supplied to create; the clicked
 * view is passed along unchanged and the activity reference is the only state.
 */
package com.gallebex.android.activity;

import android.view.View;

final class MovieDetailsShareClickListener implements View.OnClickListener {

    private final MovieDetailsActivity activity;

    private MovieDetailsShareClickListener(MovieDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MovieDetailsActivity activity) {
        return new MovieDetailsShareClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onShareClicked(view);
    }
}
