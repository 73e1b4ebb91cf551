/*
 * Routes a view click to PlaybackActivity.onForwardClick, passing the clicked view; create binds
 * the listener to one activity, kept referenced while attached.
 */
package com.gallebex.android.activity;

import android.view.View;

final class PlaybackClickListener implements View.OnClickListener {

    private final PlaybackActivity activity;

    private PlaybackClickListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PlaybackActivity activity) {
        return new PlaybackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onForwardClick(v);
    }
}
