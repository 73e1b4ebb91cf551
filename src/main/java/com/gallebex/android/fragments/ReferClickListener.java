/*
 * Click handler for the refer action button. It holds its fragment and forwards each click, with
 * the clicked view, to onReferClicked, which opens the contact list.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class ReferClickListener implements View.OnClickListener {
    private final LandingReferFragment fragment;

    private ReferClickListener(LandingReferFragment landingReferFragment) {
        this.fragment = landingReferFragment;
    }

    public static View.OnClickListener create(LandingReferFragment landingReferFragment) {
        return new ReferClickListener(landingReferFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onReferClicked(view);
    }
}
