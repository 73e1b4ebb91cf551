/*
 * Turns a view click into a call to SongGridViewActivity.onViewClick, passing the clicked view
 * along.
 */
package com.gallebex.android.activity;

import android.view.View;

final class SongGridClickListener implements View.OnClickListener {
    private final SongGridViewActivity activity;

    private SongGridClickListener(SongGridViewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SongGridViewActivity activity) {
        return new SongGridClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // All handling lives in the activity; this listener keeps only that reference.
        activity.onViewClick(view);
    }
}
