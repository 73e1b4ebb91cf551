/*
 * Defers FirebaseManager.fetchSongsByLanguage until subscription. It captures an int and a string
 * at create time and forwards both, with the subscriber, on every subscription.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class SongsByLanguageOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    /**
     * Forwarded first and unchanged. Its meaning is defined by fetchSongsByLanguage, and it gets
     * no range check here.
     */
    private final int number;
    private final String name;

    private SongsByLanguageOnSubscribe(FirebaseManager service, int num, String name)
    {
        this.service = service;
        this.number = num;
        this.name = name;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, int num, String name) {
        return new SongsByLanguageOnSubscribe(service, num, name);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchSongsByLanguage(this.number, this.name, (Subscriber) subscriber);
    }
}
