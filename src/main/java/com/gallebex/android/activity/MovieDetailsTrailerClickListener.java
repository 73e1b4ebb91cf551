/*
 * Forwards each click, with the clicked view, to onDownloadClicked on the MovieDetailsActivity
 * captured by create; the activity reference set once by the private constructor is its only
 * state.
 */
package com.gallebex.android.activity;

import android.view.View;

final class MovieDetailsTrailerClickListener implements View.OnClickListener {

    private final MovieDetailsActivity activity;

    private MovieDetailsTrailerClickListener(MovieDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MovieDetailsActivity activity) {
        return new MovieDetailsTrailerClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onDownloadClicked(view);
    }
}
