package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

/**
 * Captures the name and count at creation, so resubscribing repeats the same write with the same
 * values.
 */
final class SetUserCrackerCountOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    private final String name;
    /**
     * Boxed Integer, so a null count reaches setUserCrackerCount unchanged.
     */
    private final Integer number;

    private SetUserCrackerCountOnSubscribe(FirebaseManager service, String str, Integer num)
    {
        this.service = service;
        this.name = str;
        this.number = num;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, String str, Integer num) {
        return new SetUserCrackerCountOnSubscribe(service, str, num);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.setUserCrackerCount(this.name, this.number, (Subscriber) subscriber);
    }
}
