package com.gallebex.android.network;

/**
 * Wraps FirebaseManager.fetchPartners with the given msisdn. Each subscription starts a new fetch.
 */
final class PartnersAction implements rx.Observable.OnSubscribe {
    private final FirebaseManager api;

    private final String msisdn;

    private PartnersAction(FirebaseManager api, String msisdn) {
        this.api = api;
        this.msisdn = msisdn;
    }

    public static rx.Observable.OnSubscribe create(FirebaseManager api, String msisdn) {
        return new PartnersAction(api, msisdn);
    }

    @Override
    public void call(Object subscriber) {
        api.fetchPartners(msisdn, (rx.Subscriber) subscriber);
    }
}
