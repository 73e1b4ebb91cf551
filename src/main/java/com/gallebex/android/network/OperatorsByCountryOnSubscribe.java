/*
 * Adapts FirebaseManager.fetchOperatorsByCountry to an OnSubscribe. It holds one country code and
 * passes it to the manager whenever something subscribes.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class OperatorsByCountryOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    /**
     * Holds the country code from create, passed through as-is.
     */
    private final String name;

    private OperatorsByCountryOnSubscribe(FirebaseManager service, String countryCode)
    {
        this.service = service;
        this.name = countryCode;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, String countryCode) {
        return new OperatorsByCountryOnSubscribe(service, countryCode);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchOperatorsByCountry(this.name, (Subscriber) subscriber);
    }
}
