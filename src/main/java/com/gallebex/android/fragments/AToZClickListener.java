package com.gallebex.android.fragments;

import android.view.View;

/**
 * Sends clicks on the A to Z button to the owning fragment.
 */
final class AToZClickListener implements View.OnClickListener {
  private final HomeFragment owner;

  private AToZClickListener(HomeFragment owner) {
    this.owner = owner;
  }

  /**
   * Returns a new listener on each call. The fragment is held strongly for as long as the view
   * keeps the listener.
   */
  public static View.OnClickListener create(HomeFragment owner) {
    return new AToZClickListener(owner);
  }

  @Override
  public void onClick(View view) {
    this.owner.onAToZClick(view);
  }
}
