/*
 * Routes a view click to PlaybackActivity.onDownloadClick, passing the clicked view; create binds
 * the listener to one activity, which it keeps referenced while attached.
 */
package com.gallebex.android.activity;

import android.view.View;

final class PlaybackCastClickListener implements View.OnClickListener {

    private final PlaybackActivity activity;

    private PlaybackCastClickListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PlaybackActivity activity) {
        return new PlaybackCastClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onDownloadClick(v);
    }
}
