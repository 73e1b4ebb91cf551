/*
 * Forwards each touch on a view to the owning AtozScrollingActivity's onLetterTouch and returns
 * its result, so the activity alone decides whether the event is consumed.
 */
package com.gallebex.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class AtozScrollTouchListener implements View.OnTouchListener {

    private final AtozScrollingActivity activity;

    private AtozScrollTouchListener(AtozScrollingActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(AtozScrollingActivity activity) {
        return new AtozScrollTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onLetterTouch(v, event);
    }
}
