/*
 * Forwards each click on the view it is attached to, together with that view, to onBackClicked of
 * the AtozScrollingActivity captured by the static create factory; it keeps no other state.
 */
package com.gallebex.android.activity;

import android.view.View;

final class AtozScrollingClickListener implements View.OnClickListener {

    private final AtozScrollingActivity activity;

    private AtozScrollingClickListener(AtozScrollingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AtozScrollingActivity activity) {
        return new AtozScrollingClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
