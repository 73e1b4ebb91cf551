package com.gallebex.android.network;

final class HomeTilesAction implements e.e_2.a_2 {
    private final FirebaseManager api;

    private final String msisdn;

    private HomeTilesAction(FirebaseManager api, String msisdn) {
        this.api = api;
        this.msisdn = msisdn;
    }

    public static e.e_2.a_2 create(FirebaseManager api, String msisdn) {
        return new HomeTilesAction(api, msisdn);
    }

    @Override
    public void call(Object subscriber) {
        api.getHomeTiles(msisdn, (e.k) subscriber);
    }
}
