/*
 * RxJava source that, on each subscription, hands the subscriber to
 * FirebaseManager.fetchPlaybackCrackerTime, which is left to emit its results into it.
 */
package com.gallebex.android.network;

final class FetchDataAction implements rx.Observable.OnSubscribe {
    private final FirebaseManager api;

    private FetchDataAction(FirebaseManager api) {
        this.api = api;
    }

    public static rx.Observable.OnSubscribe create(FirebaseManager api) {
        return new FetchDataAction(api);
    }

    @Override
    public void call(Object subscriber) {
        api.fetchPlaybackCrackerTime((rx.Subscriber) subscriber);
    }
}
