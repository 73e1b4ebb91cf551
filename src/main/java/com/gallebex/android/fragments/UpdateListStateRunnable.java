/*
 * Runnable that calls updateListState on its fragment; refreshAll posts it one second later to
 * show either the empty state or a rebuilt grid.
 */
package com.gallebex.android.fragments;

final class UpdateListStateRunnable implements Runnable {
  private final DownloadsFragment fragment;

  private UpdateListStateRunnable(DownloadsFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(DownloadsFragment fragment) {
    return new UpdateListStateRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.updateListState();
  }
}
