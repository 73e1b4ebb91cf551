package com.gallebex.android.fragments;

import android.view.View;

/**
 * Stateless click handler shared as one instance; every click goes to the static
 * StarDetailFragment.swipeRight with the clicked view.
 */
final class StaticClickListener implements View.OnClickListener {
    private static final StaticClickListener instance = new StaticClickListener();

    private StaticClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        StarDetailFragment.swipeRight(view);
    }
}
