/*
 * Adapts PlaybackActivity.requestAesUrl into an RxJava OnSubscribe: each time an Observable
 * created from it is subscribed, the url and key captured by create are passed to the activity
 * together with that subscriber, so the activity can deliver its results straight to it.
 */
package com.gallebex.android.activity;

final class PlaybackLoadTask implements rx.Observable.OnSubscribe {

    private final PlaybackActivity activity;
    private final String url;
    private final String key;

    private PlaybackLoadTask(PlaybackActivity activity, String url, String key) {
        this.activity = activity;
        this.url = url;
        this.key = key;
    }

    public static rx.Observable.OnSubscribe create(PlaybackActivity activity, String url, String key) {
        return new PlaybackLoadTask(activity, url, key);
    }

    @Override
    public void call(Object o) {
        // The emitted object must be an rx.Subscriber, or this cast throws ClassCastException.
        rx.Subscriber pageLoadResult = (rx.Subscriber) o;
        activity.requestAesUrl(url, key, pageLoadResult);
    }
}
