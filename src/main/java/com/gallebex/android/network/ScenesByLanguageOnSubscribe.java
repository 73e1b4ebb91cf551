/*
 * Defers FirebaseManager.fetchScenesByLanguage until subscription. It captures an int and a string
 * at create time and forwards both, with the subscriber, on every subscription.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class ScenesByLanguageOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    /**
     * Forwarded first and unchanged. Its meaning is defined by fetchScenesByLanguage, and no range
     * check happens here.
     */
    private final int number;
    private final String name;

    private ScenesByLanguageOnSubscribe(FirebaseManager service, int num, String name)
    {
        this.service = service;
        this.number = num;
        this.name = name;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, int num, String name) {
        return new ScenesByLanguageOnSubscribe(service, num, name);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchScenesByLanguage(this.number, this.name, (Subscriber) subscriber);
    }
}
