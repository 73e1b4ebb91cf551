/*
 * QueryListener that passes each string it receives, unchanged, to the MTTVMovieDwonloadActivity's
 * startDownload. Every query therefore starts a download call in that activity.
 */
package com.gallebex.android.activity;

import com.gallebex.android.callbacks.QueryListener;

final class MTTVDownloadListener implements QueryListener {
  private final MTTVMovieDwonloadActivity activity;

  private MTTVDownloadListener(MTTVMovieDwonloadActivity activity) {
    this.activity = activity;
  }

  public static QueryListener create(MTTVMovieDwonloadActivity activity) {
    return new MTTVDownloadListener(activity);
  }

  @Override
  public void onQuery(String p0) {
    activity.startDownload(p0);
  }
}
