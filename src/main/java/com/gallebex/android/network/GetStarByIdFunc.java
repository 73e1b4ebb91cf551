/*
 * A Func1 that turns an id into the result of FirebaseManager.getStarById.
 */
package com.gallebex.android.network;

import rx.functions.Func1;

final class GetStarByIdFunc implements Func1
{
    private final FirebaseManager service;

    private GetStarByIdFunc(FirebaseManager service)
    {
        this.service = service;
    }

    public static Func1 create(FirebaseManager service) {
        return new GetStarByIdFunc(service);
    }

    @Override
    public Object call(Object id)
    {
        // The cast to String throws ClassCastException for any other input type, while null passes
        // through.
        return this.service.getStarById((String) id);
    }
}
