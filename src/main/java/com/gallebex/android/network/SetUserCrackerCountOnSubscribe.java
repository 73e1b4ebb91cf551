/*
 * Wraps FirebaseManager.setUserCrackerCount as an OnSubscribe. A profile id and a count are
 * captured at create time, and the write is issued once per subscription, so subscribing twice
 * repeats it.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class SetUserCrackerCountOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    private final String name;
    /**
     * This is a boxed Integer, so a null count is stored and passed to setUserCrackerCount
     * unchanged.
     */
    private final Integer number;

    private SetUserCrackerCountOnSubscribe(FirebaseManager service, String userProfileId, Integer crackerCount)
    {
        this.service = service;
        this.name = userProfileId;
        this.number = crackerCount;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, String userProfileId, Integer crackerCount) {
        return new SetUserCrackerCountOnSubscribe(service, userProfileId, crackerCount);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.setUserCrackerCount(this.name, this.number, (Subscriber) subscriber);
    }
}
