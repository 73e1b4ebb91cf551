/*
 * A single shared, stateless click handler for the left swipe control. It calls onStart on
 * whichever navigator MovieDetailFragment last stored in its static field.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class LeftSwipeClickListener implements View.OnClickListener {
    private static final LeftSwipeClickListener instance = new LeftSwipeClickListener();

    private LeftSwipeClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        MovieDetailFragment.navigator.onStart();
    }
}
