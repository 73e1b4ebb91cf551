/*
 * A Func1 that passes each id to FirebaseManager.getSongById and returns what comes back.
 */
package com.gallebex.android.network;

import rx.functions.Func1;

final class GetSongByIdFunc implements Func1
{
    private final FirebaseManager service;

    private GetSongByIdFunc(FirebaseManager service)
    {
        this.service = service;
    }

    public static Func1 create(FirebaseManager service) {
        return new GetSongByIdFunc(service);
    }

    @Override
    public Object call(Object id)
    {
        // A non-String id fails the cast with ClassCastException before the manager is reached.
        return this.service.getSongById((String) id);
    }
}
