/*
 * Turns a view click into a call to onDownloadClicked on the MovieDetailsActivity given to create,
 * passing the clicked view through unchanged; the listener holds only that activity reference.
 */
package com.gallebex.android.activity;

import android.view.View;

final class MovieDetailsDownloadClickListener implements View.OnClickListener {

    private final MovieDetailsActivity activity;

    private MovieDetailsDownloadClickListener(MovieDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MovieDetailsActivity activity) {
        return new MovieDetailsDownloadClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onDownloadClicked(view);
    }
}
