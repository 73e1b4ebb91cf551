/*
 * Sends a view click to the dialog fragment's OK handler; the fragment is fixed when the listener
 * is created through the static factory.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
  private final VideoQualityDialogFragment fragment;

  private OkClickListener(VideoQualityDialogFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(VideoQualityDialogFragment fragment) {
    return new OkClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onOkClicked(view);
  }
}
