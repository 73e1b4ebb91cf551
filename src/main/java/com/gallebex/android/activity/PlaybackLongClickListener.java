/*
 * Routes a long press to PlaybackActivity.onWhistleLongPress; the returned boolean tells Android
 * whether the long click was consumed, and false lets normal click handling continue.
 */
package com.gallebex.android.activity;

import android.view.View;

final class PlaybackLongClickListener implements View.OnLongClickListener {

    private final PlaybackActivity activity;

    private PlaybackLongClickListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(PlaybackActivity activity) {
        return new PlaybackLongClickListener(activity);
    }

    @Override
    public boolean onLongClick(View v) {
        return activity.onWhistleLongPress(v);
    }
}
