/*
 * Click handler for the subscribe button. It captures both the fragment and the LandingPage the
 * fragment read in onCreateView. On each click it passes that page and the view to
 * onSubscribeClicked, so the fragment needs no field for the page.
 */
package com.gallebex.android.fragments;

import android.view.View;

import com.gallebex.android.model.LandingPage;

final class SubscribeClickListener implements View.OnClickListener {
    private final LandingSubscriptionFragment fragment;
    private final LandingPage landingPage;

    private SubscribeClickListener(LandingSubscriptionFragment landingSubscriptionFragment, LandingPage landingPage) {
        this.fragment = landingSubscriptionFragment;
        this.landingPage = landingPage;
    }

    public static View.OnClickListener create(LandingSubscriptionFragment landingSubscriptionFragment, LandingPage landingPage) {
        return new SubscribeClickListener(landingSubscriptionFragment, landingPage);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onSubscribeClicked(this.landingPage, view);
    }
}
