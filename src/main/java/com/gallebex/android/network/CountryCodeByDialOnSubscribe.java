/*
 * Wraps FirebaseManager.fetchCountryByDialCode as an OnSubscribe. It holds one dial code and hands
 * it, with the subscriber, to the manager on every subscription.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class CountryCodeByDialOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    /**
     * Holds the dial code given to create, unchanged.
     */
    private final String name;

    private CountryCodeByDialOnSubscribe(FirebaseManager service, String countryDialCode)
    {
        this.service = service;
        this.name = countryDialCode;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, String countryDialCode) {
        return new CountryCodeByDialOnSubscribe(service, countryDialCode);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchCountryByDialCode(this.name, (Subscriber) subscriber);
    }
}
