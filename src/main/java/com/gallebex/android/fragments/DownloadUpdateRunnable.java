/*
 * Carries one DownloadEvent to its DownloadsFragment as a Runnable, so onDownloadEvent can pass it
 * to runOnUiThread; running it calls onDownloadUpdate with that event.
 */
package com.gallebex.android.fragments;

import com.gallebex.android.model.DownloadEvent;

final class DownloadUpdateRunnable implements Runnable {
  private final DownloadsFragment fragment;
  private final DownloadEvent     event;

  private DownloadUpdateRunnable(DownloadsFragment fragment, DownloadEvent event) {
    this.fragment = fragment;
    this.event = event;
  }

  public static Runnable create(DownloadsFragment fragment, DownloadEvent event) {
    return new DownloadUpdateRunnable(fragment, event);
  }

  @Override
  public void run() {
    fragment.onDownloadUpdate(event);
  }
}
