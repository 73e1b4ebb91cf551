/*
 * Routes a view click to PlaybackActivity.onRewindClick, passing the clicked view; create binds
 * the listener to one activity, which it keeps referenced while attached.
 */
package com.gallebex.android.activity;

import android.view.View;

final class PlaybackDetailClickListener implements View.OnClickListener {

    private final PlaybackActivity activity;

    private PlaybackDetailClickListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PlaybackActivity activity) {
        return new PlaybackDetailClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onRewindClick(v);
    }
}
