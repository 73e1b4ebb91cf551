/*
 * Wraps FirebaseManager.fetchUserCrackerCount as an OnSubscribe. It holds one user id and queries
 * the manager with it on every subscription.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class UserCrackerCountOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    /**
     * Holds the user id from create, passed through unchanged.
     */
    private final String name;

    private UserCrackerCountOnSubscribe(FirebaseManager service, String userId)
    {
        this.service = service;
        this.name = userId;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, String userId) {
        return new UserCrackerCountOnSubscribe(service, userId);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchUserCrackerCount(this.name, (Subscriber) subscriber);
    }
}
