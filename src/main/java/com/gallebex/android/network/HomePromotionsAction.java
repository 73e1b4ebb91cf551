/*
 * RxJava source that, on each subscription, passes the held msisdn and the subscriber to
 * FirebaseManager.fetchHomePromotions, which is left to emit its results into that subscriber.
 */
package com.gallebex.android.network;

final class HomePromotionsAction implements rx.Observable.OnSubscribe {
    private final FirebaseManager api;

    private final String msisdn;

    private HomePromotionsAction(FirebaseManager api, String msisdn) {
        this.api = api;
        this.msisdn = msisdn;
    }

    public static rx.Observable.OnSubscribe create(FirebaseManager api, String msisdn) {
        return new HomePromotionsAction(api, msisdn);
    }

    @Override
    public void call(Object subscriber) {
        api.fetchHomePromotions(msisdn, (rx.Subscriber) subscriber);
    }
}
