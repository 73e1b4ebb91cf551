package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

/**
 * Captures the country string at creation; each subscriber triggers its own fetch.
 */
final class OperatorsByCountryOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    private final String name;

    private OperatorsByCountryOnSubscribe(FirebaseManager service, String str)
    {
        this.service = service;
        this.name = str;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, String str) {
        return new OperatorsByCountryOnSubscribe(service, str);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchOperatorsByCountry(this.name, (Subscriber) subscriber);
    }
}
