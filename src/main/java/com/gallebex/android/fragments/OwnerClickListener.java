package com.gallebex.android.fragments;

import android.view.View;

/**
 * Click handler bound to one StarDetailFragment; each click is forwarded to that fragment's
 * onCrackerClick with the clicked view.
 */
final class OwnerClickListener implements View.OnClickListener {
    private final StarDetailFragment owner;

    private OwnerClickListener(StarDetailFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(StarDetailFragment fragment) {
        return new OwnerClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        owner.onCrackerClick(view);
    }
}
