/*
 * RxJava source that, on each subscription, hands the subscriber to
 * FirebaseManager.fetchSupportedLanguages, which is left to emit its results into it.
 */
package com.gallebex.android.network;

final class SupportedLanguagesAction implements rx.Observable.OnSubscribe {
    private final FirebaseManager api;

    private SupportedLanguagesAction(FirebaseManager api) {
        this.api = api;
    }

    public static rx.Observable.OnSubscribe create(FirebaseManager api) {
        return new SupportedLanguagesAction(api);
    }

    @Override
    public void call(Object subscriber) {
        api.fetchSupportedLanguages((rx.Subscriber) subscriber);
    }
}
