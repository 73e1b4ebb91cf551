/*
 * Forwards touch events to HubAndHomeActivity.onBannerTouch, along with an Animation captured when
 * the listener was created.
 */
package com.gallebex.android.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

final class HubTouchListener implements View.OnTouchListener {
    private final HubAndHomeActivity activity;
    private final Animation animation;

    private HubTouchListener(HubAndHomeActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    public static View.OnTouchListener create(HubAndHomeActivity activity, Animation animation) {
        return new HubTouchListener(activity, animation);
    }

    @Override
    public boolean onTouch(android.view.View view, MotionEvent event) {
        // The activity's boolean decides the outcome: true consumes the event, and false leaves it
        // to the view's own handling, such as clicks.
        return activity.onBannerTouch(animation, view, event);
    }
}
