/*
 * RxJava source that, on each subscription, passes the held msisdn and the subscriber to
 * FirebaseManager.fetchHomeTiles, which is left to emit its results into that subscriber.
 */
package com.gallebex.android.network;

final class HomeTilesAction implements rx.Observable.OnSubscribe {
    private final FirebaseManager api;

    private final String msisdn;

    private HomeTilesAction(FirebaseManager api, String msisdn) {
        this.api = api;
        this.msisdn = msisdn;
    }

    public static rx.Observable.OnSubscribe create(FirebaseManager api, String msisdn) {
        return new HomeTilesAction(api, msisdn);
    }

    @Override
    public void call(Object subscriber) {
        api.fetchHomeTiles(msisdn, (rx.Subscriber) subscriber);
    }
}
