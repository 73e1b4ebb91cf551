/*
 * Turns FirebaseManager.fetchCountryDialCodes into an OnSubscribe. It takes no arguments, so every
 * subscription makes the same call and the manager emits to that subscriber directly.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class CountryDialCodesOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;

    private CountryDialCodesOnSubscribe(FirebaseManager service)
    {
        this.service = service;
    }

    public static Observable.OnSubscribe create(FirebaseManager service) {
        return new CountryDialCodesOnSubscribe(service);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchCountryDialCodes((Subscriber) subscriber);
    }
}
