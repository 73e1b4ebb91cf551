package com.gallebex.android.network;

final class FetchUserDetailsAction implements e.e_2.a_2 {
    private final FirebaseManager api;

    private final String msisdn;

    private FetchUserDetailsAction(FirebaseManager api, String msisdn) {
        this.api = api;
        this.msisdn = msisdn;
    }

    public static e.e_2.a_2 create(FirebaseManager api, String msisdn) {
        return new FetchUserDetailsAction(api, msisdn);
    }

    @Override
    public void call(Object subscriber) {
        api.fetchUserDetails(msisdn, (e.k) subscriber);
    }
}
