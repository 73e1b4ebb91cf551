/*
 * Click listener that sends every click, with its view, to the InboxActivity's onBackClick.
 * Instances come only from the static create factory.
 */
package com.gallebex.android.activity;

import android.view.View;

final class InboxClickListener implements View.OnClickListener {
  private final InboxActivity activity;

  private InboxClickListener(InboxActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(InboxActivity activity) {
    return new InboxClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
