/*
 * Classifies a drag as a swipe in one of four directions and reports the distance moved to
 * overridable hooks. A GestureDetector wraps the inner listener. Its onScroll compares the total
 * travel from the first event to the latest along each axis and calls the hook for the larger one.
 * Subclasses override onSwipeRight, onSwipeLeft, onSwipeTop and onSwipeBottom; each default does
 * nothing.
 */
package com.gallebex.android.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * speed is the absolute distance in pixels from the start of the gesture, not a velocity.
     */
    public void onSwipeRight(float speed) {
    }

    public void onSwipeLeft(float speed) {
    }

    public void onSwipeTop(float speed) {
    }

    public void onSwipeBottom(float speed) {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 10;
        private static final int SWIPE_VELOCITY_THRESHOLD = 10;

        private final String TAG = "GestureListener";

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.e(TAG, "Alex >>> onScroll Event");
            boolean result = false;
            try {
                // Travel is measured from e1, the down event, to e2, so the values grow as the
                // drag continues and a hook may fire on every scroll event. Example: moving 30 px
                // right and 5 px down calls onSwipeRight(30).
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // Both thresholds are 10, so travel of 10 px or less on the dominant axis
                    // calls no hook.
                    if (Math.abs(diffX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight(Math.abs(diffX));
                        } else {
                            onSwipeLeft(Math.abs(diffX));
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom(Math.abs(diffY));
                        } else {
                            onSwipeTop(Math.abs(diffY));
                        }
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Always false, so the scroll is never reported as consumed.
            return result;
        }
    }
}
