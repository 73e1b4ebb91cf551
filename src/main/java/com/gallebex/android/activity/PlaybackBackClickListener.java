/*
 * Routes a view click to PlaybackActivity.onWhistleClick, passing the clicked view; create binds
 * the listener to one activity, which it keeps referenced while attached.
 */
package com.gallebex.android.activity;

import android.view.View;

final class PlaybackBackClickListener implements View.OnClickListener {

    private final PlaybackActivity activity;

    private PlaybackBackClickListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PlaybackActivity activity) {
        return new PlaybackBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onWhistleClick(v);
    }
}
