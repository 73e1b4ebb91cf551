/*
 * Click listener bound to an IntroScreenActivity that forwards each click, with its view, to
 * onNextClick. It is obtained through the static create factory.
 */
package com.gallebex.android.activity;

import android.view.View;

final class IntroScreenClickListener implements View.OnClickListener {
  private final IntroScreenActivity activity;

  private IntroScreenClickListener(IntroScreenActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(IntroScreenActivity activity) {
    return new IntroScreenClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onNextClick(view);
  }
}
