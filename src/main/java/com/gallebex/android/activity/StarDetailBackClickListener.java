/*
 * Turns a view click into a call to StarDetailActivity.onFavouriteClicked, passing the clicked
 * view along.
 */
package com.gallebex.android.activity;

import android.view.View;

final class StarDetailBackClickListener implements View.OnClickListener {
    private final StarDetailActivity activity;

    private StarDetailBackClickListener(StarDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(StarDetailActivity activity) {
        return new StarDetailBackClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // The action taken is whatever onFavouriteClicked does; this listener keeps only the
        // activity reference.
        activity.onFavouriteClicked(view);
    }
}
