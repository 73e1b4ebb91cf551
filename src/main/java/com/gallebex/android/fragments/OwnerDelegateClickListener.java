package com.gallebex.android.fragments;

import android.view.View;

/**
 * Click handler tied to one StarDetailFragment instance, forwarding each click on a nested view to
 * its onGalleryTabClick.
 */
final class OwnerDelegateClickListener implements View.OnClickListener {
    private final StarDetailFragment owner;

    private OwnerDelegateClickListener(StarDetailFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(StarDetailFragment fragment) {
        return new OwnerDelegateClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        owner.onGalleryTabClick(view);
    }
}
