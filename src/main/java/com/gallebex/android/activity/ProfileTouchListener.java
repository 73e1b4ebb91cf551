/*
 * Forwards touch events to ProfilePageActivity.onNameTouch, passing the touched view and the event
 * along.
 */
package com.gallebex.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class ProfileTouchListener implements View.OnTouchListener {
    private final ProfilePageActivity activity;

    private ProfileTouchListener(ProfilePageActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(ProfilePageActivity activity) {
        return new ProfileTouchListener(activity);
    }

    @Override
    public boolean onTouch(android.view.View view, MotionEvent event) {
        // Returns the activity's result: true consumes the event, and false leaves it to the
        // view's normal handling.
        return activity.onNameTouch(view, event);
    }
}
