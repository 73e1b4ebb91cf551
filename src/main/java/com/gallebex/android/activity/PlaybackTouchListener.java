/*
 * Forwards each touch on a view to PlaybackActivity.onWhistleTouch and returns its result, so the
 * activity alone decides whether the event is consumed.
 */
package com.gallebex.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class PlaybackTouchListener implements View.OnTouchListener {

    private final PlaybackActivity activity;

    private PlaybackTouchListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(PlaybackActivity activity) {
        return new PlaybackTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onWhistleTouch(v, event);
    }
}
