/*
 * Adapts a StarFullPosterFragment to View.OnClickListener, forwarding each click and its view to
 * the fragment's onBackClick; instances come only from create.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class StarPosterBackClickListener implements View.OnClickListener {
  private final StarFullPosterFragment fragment;

  private StarPosterBackClickListener(StarFullPosterFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(StarFullPosterFragment fragment) {
    return new StarPosterBackClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onBackClick(view);
  }
}
