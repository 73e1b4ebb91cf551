/*
 * An rx OnSubscribe that, when an Observable built on it is subscribed, asks the
 * InfinitePagerActivity to fetch movie ids for the key fixed at creation. It passes that
 * subscriber along to the activity.
 */
package com.gallebex.android.activity;

final class InfinitePagerCallback implements rx.Observable.OnSubscribe {
  private final InfinitePagerActivity activity;

  private final String key;

  private InfinitePagerCallback(InfinitePagerActivity activity, String key) {
    this.activity = activity;
    this.key = key;
  }

  public static rx.Observable.OnSubscribe create(InfinitePagerActivity activity, String key) {
    return new InfinitePagerCallback(activity, key);
  }

  @Override
  public void call(Object p0) {
    // The argument is cast to rx.Subscriber; any other type throws ClassCastException here.
    activity.fetchMovieIds(key, (rx.Subscriber) p0);
  }
}
