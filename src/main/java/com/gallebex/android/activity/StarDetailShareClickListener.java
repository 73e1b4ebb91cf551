/*
 * Turns a view click into a call to StarDetailActivity.onBackClicked, passing the clicked view
 * along.
 */
package com.gallebex.android.activity;

import android.view.View;

final class StarDetailShareClickListener implements View.OnClickListener {
    private final StarDetailActivity activity;

    private StarDetailShareClickListener(StarDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(StarDetailActivity activity) {
        return new StarDetailShareClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // The action taken is whatever onBackClicked does; this listener keeps only the activity
        // reference.
        activity.onBackClicked(view);
    }
}
