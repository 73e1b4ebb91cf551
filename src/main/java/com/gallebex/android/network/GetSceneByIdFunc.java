/*
 * A Func1 that resolves an id through FirebaseManager.getSceneById and returns that result as an
 * Object.
 */
package com.gallebex.android.network;

import rx.functions.Func1;

final class GetSceneByIdFunc implements Func1
{
    private final FirebaseManager service;

    private GetSceneByIdFunc(FirebaseManager service)
    {
        this.service = service;
    }

    public static Func1 create(FirebaseManager service) {
        return new GetSceneByIdFunc(service);
    }

    @Override
    public Object call(Object id)
    {
        // Only a String or null casts cleanly, and other inputs throw ClassCastException.
        return this.service.getSceneById((String) id);
    }
}
