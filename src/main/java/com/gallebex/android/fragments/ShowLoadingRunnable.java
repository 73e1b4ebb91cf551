/*
 * Runnable that calls showLoading on its fragment; updateLoadingOnUi passes it to runOnUiThread so
 * the spinner appears whatever thread asks for it.
 */
package com.gallebex.android.fragments;

final class ShowLoadingRunnable implements Runnable {
  private final DownloadsFragment fragment;

  private ShowLoadingRunnable(DownloadsFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(DownloadsFragment fragment) {
    return new ShowLoadingRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.showLoading();
  }
}
