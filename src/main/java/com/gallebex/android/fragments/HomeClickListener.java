/*
 * Click listener that passes every click to its owning HomeFragment's onStarsClick; instances come
 * only from create, because the constructor is private.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
  private final HomeFragment owner;

  private HomeClickListener(HomeFragment owner) {
    this.owner = owner;
  }

  public static View.OnClickListener create(HomeFragment owner) {
    return new HomeClickListener(owner);
  }

  @Override
  public void onClick(View view) {
    this.owner.onStarsClick(view);
  }
}
