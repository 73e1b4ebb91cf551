/*
 * Runnable that calls finishRefresh on its fragment; onMovieClicked posts it with a two-second
 * delay to hide the spinner and reload the list.
 */
package com.gallebex.android.fragments;

final class FinishRefreshRunnable implements Runnable {
  private final DownloadsFragment fragment;

  private FinishRefreshRunnable(DownloadsFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(DownloadsFragment fragment) {
    return new FinishRefreshRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.finishRefresh();
  }
}
