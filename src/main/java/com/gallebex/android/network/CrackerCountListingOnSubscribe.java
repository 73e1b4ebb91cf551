/*
 * Defers FirebaseManager.fetchCrackerCountByMovie until subscription. It holds three strings and
 * passes them in the order create received them.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class CrackerCountListingOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    private final String firstName;
    private final String secondName;
    private final String thirdName;

    /**
     * Binding is by position only. All three parameters are String, so swapping two at the create
     * call site still compiles but changes what the manager gets in each slot.
     */
    private CrackerCountListingOnSubscribe(FirebaseManager service, String firstName, String secondName, String thirdName)
    {
        this.service = service;
        this.firstName = firstName;
        this.secondName = secondName;
        this.thirdName = thirdName;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, String firstName, String secondName, String thirdName) {
        return new CrackerCountListingOnSubscribe(service, firstName, secondName, thirdName);
    }

    @Override
    public void call(Object subscriber)
    {
        // The subscriber is cast from the raw Object parameter, so a non-Subscriber argument
        // throws ClassCastException here.
        this.service.fetchCrackerCountByMovie(this.firstName, this.secondName, this.thirdName, ((Subscriber) subscriber));
    }
}
