/*
 * Adapts FirebaseManager.fetchCastingConfig to an RxJava OnSubscribe, so the fetch starts only
 * when something subscribes and runs again for each subscriber.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class CastingConfigOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;

    private CastingConfigOnSubscribe(FirebaseManager service)
    {
        this.service = service;
    }

    public static Observable.OnSubscribe create(FirebaseManager service) {
        return new CastingConfigOnSubscribe(service);
    }

    @Override
    public void call(Object subscriber)
    {
        // The raw Object is cast to Subscriber, and any other type throws ClassCastException.
        this.service.fetchCastingConfig((Subscriber) subscriber);
    }
}
