/*
 * Forwards a click on the star page's back button to the StarDetailFragment it was created with,
 * which finishes the activity and records the step in the user journey.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
  private final StarDetailFragment fragment;

  private BackButtonListener(StarDetailFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(StarDetailFragment fragment) {
    return new BackButtonListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.onBackClick(view);
  }
}
