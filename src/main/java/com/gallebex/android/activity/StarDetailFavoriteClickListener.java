/*
 * Turns a view click into a call to StarDetailActivity.onGalleryLayoutClicked, passing the clicked
 * view along.
 */
package com.gallebex.android.activity;

import android.view.View;

final class StarDetailFavoriteClickListener implements View.OnClickListener {
    private final StarDetailActivity activity;

    private StarDetailFavoriteClickListener(StarDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(StarDetailActivity activity) {
        return new StarDetailFavoriteClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // The action taken is whatever onGalleryLayoutClicked does; this listener keeps only the
        // activity reference.
        activity.onGalleryLayoutClicked(view);
    }
}
