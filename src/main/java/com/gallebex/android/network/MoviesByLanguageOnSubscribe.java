/*
 * Defers FirebaseManager.fetchMoviesByLanguage until subscription. It captures an int and a string
 * at create time and forwards both, with the subscriber, on every subscription.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class MoviesByLanguageOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    /**
     * Forwarded first and unchanged. Its meaning is defined by fetchMoviesByLanguage, and it gets
     * no range check here.
     */
    private final int number;
    private final String name;

    private MoviesByLanguageOnSubscribe(FirebaseManager service, int num, String name)
    {
        this.service = service;
        this.number = num;
        this.name = name;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, int num, String name) {
        return new MoviesByLanguageOnSubscribe(service, num, name);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchMoviesByLanguage(this.number, this.name, (Subscriber) subscriber);
    }
}
