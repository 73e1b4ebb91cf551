package com.gallebex.android.network;

final class SupportedLanguagesAction implements e.e_2.a_2 {
    private final FirebaseManager api;

    private SupportedLanguagesAction(FirebaseManager api) {
        this.api = api;
    }

    public static e.e_2.a_2 create(FirebaseManager api) {
        return new SupportedLanguagesAction(api);
    }

    @Override
    public void call(Object subscriber) {
        api.getSupportedLanguages((e.k) subscriber);
    }
}
