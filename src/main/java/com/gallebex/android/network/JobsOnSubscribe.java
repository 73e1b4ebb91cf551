/*
 * Wraps FirebaseManager.fetchJobs as an argument-free OnSubscribe, so each subscription triggers
 * one call and the manager emits to that subscriber.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class JobsOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;

    private JobsOnSubscribe(FirebaseManager service)
    {
        this.service = service;
    }

    public static Observable.OnSubscribe create(FirebaseManager service) {
        return new JobsOnSubscribe(service);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchJobs((Subscriber) subscriber);
    }
}
