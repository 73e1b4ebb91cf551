/*
 * Adapts FirebaseManager.fetchYesStars to an argument-free OnSubscribe, so each subscription
 * triggers one fetch and the manager emits to that subscriber.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class YesStarsOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;

    private YesStarsOnSubscribe(FirebaseManager service)
    {
        this.service = service;
    }

    public static Observable.OnSubscribe create(FirebaseManager service) {
        return new YesStarsOnSubscribe(service);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchYesStars((Subscriber) subscriber);
    }
}
