/*
 * A Func1 that maps an id to whatever FirebaseManager.getMovieById returns for it.
 */
package com.gallebex.android.network;

import rx.functions.Func1;

final class GetMovieByIdFunc implements Func1
{
    private final FirebaseManager service;

    private GetMovieByIdFunc(FirebaseManager service)
    {
        this.service = service;
    }

    public static Func1 create(FirebaseManager service) {
        return new GetMovieByIdFunc(service);
    }

    @Override
    public Object call(Object id)
    {
        // The input must be a String or null, since any other type throws ClassCastException.
        return this.service.getMovieById((String) id);
    }
}
