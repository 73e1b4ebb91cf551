/*
 * A single shared, stateless click handler that sends the message "movies" to whichever navigator
 * MovieDetailFragment last stored in its static field.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class GridIconClickListener implements View.OnClickListener {
    private static final GridIconClickListener instance = new GridIconClickListener();

    private GridIconClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        MovieDetailFragment.navigator.onMessage("movies");
    }
}
