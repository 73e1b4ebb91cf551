package com.gallebex.android.network;

final class FetchDataAction implements e.e_2.a_2 {
    private final FirebaseManager api;

    private FetchDataAction(FirebaseManager api) {
        this.api = api;
    }

    public static e.e_2.a_2 create(FirebaseManager api) {
        return new FetchDataAction(api);
    }

    @Override
    public void call(Object subscriber) {
        api.fetchData((e.k) subscriber);
    }
}
