/*
 * Forwards each click on its view to the LandingPagerActivity's onCloseClicked. A separate
 * listener class routes clicks to onHubButtonClicked on the same activity.
 */
package com.gallebex.android.activity;

import android.view.View;

final class LandingPagerClickListener implements View.OnClickListener {
  private final LandingPagerActivity activity;

  private LandingPagerClickListener(LandingPagerActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LandingPagerActivity activity) {
    return new LandingPagerClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCloseClicked(view);
  }
}
