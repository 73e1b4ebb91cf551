/*
 * A single shared, stateless click handler for the right swipe control. It calls onFinish on
 * whichever navigator MovieDetailFragment last stored in its static field.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class RightSwipeClickListener implements View.OnClickListener {
    private static final RightSwipeClickListener instance = new RightSwipeClickListener();

    private RightSwipeClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        MovieDetailFragment.navigator.onFinish();
    }
}
