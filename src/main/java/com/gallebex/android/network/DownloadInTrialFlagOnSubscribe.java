/*
 * Adapts FirebaseManager.fetchDownloadInTrialFlag to an OnSubscribe. The flag is fetched only when
 * something subscribes, again on each later subscription, and the manager delivers the result to
 * that subscriber.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class DownloadInTrialFlagOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;

    private DownloadInTrialFlagOnSubscribe(FirebaseManager service)
    {
        this.service = service;
    }

    public static Observable.OnSubscribe create(FirebaseManager service) {
        return new DownloadInTrialFlagOnSubscribe(service);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchDownloadInTrialFlag((Subscriber) subscriber);
    }
}
