/*
 * Defers FirebaseManager.fetchProductPack until subscription. The int given to create is stored
 * and passed on each time.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

final class ProductPackOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    /**
     * Holds the int given to create, forwarded to fetchProductPack without any check.
     */
    private final int number;

    private ProductPackOnSubscribe(FirebaseManager service, int i)
    {
        this.service = service;
        this.number = i;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, int i) {
        return new ProductPackOnSubscribe(service, i);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.fetchProductPack(this.number, (Subscriber) subscriber);
    }
}
