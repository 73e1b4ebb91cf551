/*
 * Click handler for the explore button: it holds the fragment it was created for and forwards each
 * click, with the clicked view, to that fragment's package-private onExploreClicked.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class ExploreClickListener implements View.OnClickListener {
    private final LandingExploreFragment fragment;

    private ExploreClickListener(LandingExploreFragment landingExploreFragment) {
        this.fragment = landingExploreFragment;
    }

    public static View.OnClickListener create(LandingExploreFragment landingExploreFragment) {
        return new ExploreClickListener(landingExploreFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onExploreClicked(view);
    }
}
