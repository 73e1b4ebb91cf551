/*
 * Wraps FirebaseManager.fetchRecosenseConfig as an OnSubscribe, so the config is fetched only on
 * subscription and once per subscriber.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class RecosenseConfigOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;

    private RecosenseConfigOnSubscribe(FirebaseManager service)
    {
        this.service = service;
    }

    public static Observable.OnSubscribe create(FirebaseManager service) {
        return new RecosenseConfigOnSubscribe(service);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchRecosenseConfig((Subscriber) subscriber);
    }
}
