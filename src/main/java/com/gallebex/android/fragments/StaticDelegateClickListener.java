package com.gallebex.android.fragments;

import android.view.View;

/**
 * Stateless shared click handler; every click is passed to the static
 * StarDetailFragment.openStars.
 */
final class StaticDelegateClickListener implements View.OnClickListener {
    private static final StaticDelegateClickListener instance = new StaticDelegateClickListener();

    private StaticDelegateClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        StarDetailFragment.openStars(view);
    }
}
