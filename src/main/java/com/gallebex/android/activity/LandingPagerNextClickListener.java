/*
 * Forwards each click, with the clicked view, to the LandingPagerActivity's onHubButtonClicked.
 * The static create factory is the only way to obtain an instance.
 */
package com.gallebex.android.activity;

import android.view.View;

final class LandingPagerNextClickListener implements View.OnClickListener {
  private final LandingPagerActivity activity;

  private LandingPagerNextClickListener(LandingPagerActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LandingPagerActivity activity) {
    return new LandingPagerNextClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onHubButtonClicked(view);
  }
}
