/*
 * Defers FirebaseManager.removeLocalMovie until subscription, capturing a movie id and a user
 * profile id at create time. Each new subscription issues the removal call again with the same two
 * ids.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

/**
 * Field order follows the create arguments: the first string, then userProfileId.
 */
final class RemoveLocalMovieOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    private final String firstName;
    private final String secondName;

    private RemoveLocalMovieOnSubscribe(FirebaseManager service, String firstName, String secondName)
    {
        this.service = service;
        this.firstName = firstName;
        this.secondName = secondName;
    }

    /**
     * Both ids are Strings, so passing them in the wrong order still compiles but hands the
     * manager swapped values.
     */
    public static Observable.OnSubscribe create(FirebaseManager service, String movieId, String userProfileId) {
        return new RemoveLocalMovieOnSubscribe(service, movieId, userProfileId);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.removeLocalMovie(this.firstName, this.secondName, (Subscriber) subscriber);
    }
}
