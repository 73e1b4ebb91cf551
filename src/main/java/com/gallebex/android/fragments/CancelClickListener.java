/*
 * Sends a view click to the dialog fragment's cancel handler and passes the clicked view along;
 * instances come from the static factory because the constructor is private.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  private final VideoQualityDialogFragment fragment;

  private CancelClickListener(VideoQualityDialogFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(VideoQualityDialogFragment fragment) {
    return new CancelClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onCancelClicked(view);
  }
}
