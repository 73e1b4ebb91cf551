package com.gallebex.android.fragments;

import android.view.View;

/**
 * Routes play button clicks to the fragment without exposing fetchUrl outside the package.
 */
final class PlayClickListener implements View.OnClickListener {
    private final LandingContentPlayFragment fragment;

    /**
     * Instances are made only through create.
     */
    private PlayClickListener(LandingContentPlayFragment landingContentPlayFragment) {
        this.fragment = landingContentPlayFragment;
    }

    public static View.OnClickListener create(LandingContentPlayFragment landingContentPlayFragment) {
        return new PlayClickListener(landingContentPlayFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.fetchUrl(view);
    }
}
