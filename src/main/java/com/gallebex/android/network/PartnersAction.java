package com.gallebex.android.network;

final class PartnersAction implements e.e_2.a_2 {
    private final FirebaseManager api;

    private final String msisdn;

    private PartnersAction(FirebaseManager api, String msisdn) {
        this.api = api;
        this.msisdn = msisdn;
    }

    public static e.e_2.a_2 create(FirebaseManager api, String msisdn) {
        return new PartnersAction(api, msisdn);
    }

    @Override
    public void call(Object subscriber) {
        api.getPartners(msisdn, (e.k) subscriber);
    }
}
