/*
 * Defers FirebaseManager.fetchMovieById for one movie id until subscription, and passes the
 * subscriber so the manager can emit to it directly.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class MovieByIdOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    /**
     * Despite its name, this field holds the movie id given to create.
     */
    private final String name;

    private MovieByIdOnSubscribe(FirebaseManager service, String movieId)
    {
        this.service = service;
        this.name = movieId;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, String movieId) {
        return new MovieByIdOnSubscribe(service, movieId);
    }

    @Override
    public void call(Object subscriber)
    {
        // Delegates to fetchMovieById, not getMovieById used by GetMovieByIdFunc.
        this.service.fetchMovieById(this.name, (Subscriber) subscriber);
    }
}
