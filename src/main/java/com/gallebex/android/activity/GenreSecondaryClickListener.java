/*
 * Turns a view click into a call to GenreActivity.onBackClicked, passing the clicked view along.
 */
package com.gallebex.android.activity;

import android.view.View;

final class GenreSecondaryClickListener implements View.OnClickListener {
    private final GenreActivity activity;

    private GenreSecondaryClickListener(GenreActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GenreActivity activity) {
        return new GenreSecondaryClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // All handling lives in the activity; this listener holds only the activity reference.
        activity.onBackClicked(view);
    }
}
