/*
 * One shared listener whose clicks call the static StarDetailFragment.onStarNameClick, which
 * reports onStart to the current navigation listener.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class HomeButtonListener implements View.OnClickListener {
  private static final HomeButtonListener INSTANCE = new HomeButtonListener();

  private HomeButtonListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override public void onClick(View view) {
    StarDetailFragment.onStarNameClick(view);
  }
}
