/*
 * Adapts FirebaseManager.fetchSongGenres to an OnSubscribe. It holds one language string and
 * passes it to the manager each time something subscribes.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class SongGenresOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    /**
     * Holds the language given to create.
     */
    private final String name;

    private SongGenresOnSubscribe(FirebaseManager service, String language)
    {
        this.service = service;
        this.name = language;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, String language) {
        return new SongGenresOnSubscribe(service, language);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchSongGenres(this.name, (Subscriber) subscriber);
    }
}
