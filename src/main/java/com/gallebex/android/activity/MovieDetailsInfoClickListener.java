/*
 * Adapts View clicks to onInfoClicked on the MovieDetailsActivity supplied to create; the clicked
 * view is passed straight through and the listener holds nothing but that reference.
 */
package com.gallebex.android.activity;

import android.view.View;

final class MovieDetailsInfoClickListener implements View.OnClickListener {

    private final MovieDetailsActivity activity;

    private MovieDetailsInfoClickListener(MovieDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MovieDetailsActivity activity) {
        return new MovieDetailsInfoClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onInfoClicked(view);
    }
}
