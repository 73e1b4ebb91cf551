/*
 * Turns a view click into a call to GenreActivity.onAtozClicked, passing the clicked view along.
 */
package com.gallebex.android.activity;

import android.view.View;

final class GenrePrimaryClickListener implements View.OnClickListener {
    private final GenreActivity activity;

    private GenrePrimaryClickListener(GenreActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GenreActivity activity) {
        return new GenrePrimaryClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // All handling lives in the activity; this listener holds only the activity reference.
        activity.onAtozClicked(view);
    }
}
