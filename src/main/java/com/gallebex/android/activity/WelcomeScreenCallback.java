package com.gallebex.android.activity;

/**
 * Adapts the subscription check to the e.e_2.a_2 callback type; the argument is cast to e.k.
 */
final class WelcomeScreenCallback implements e.e_2.a_2 {
    private final WelcomeScreenActivity activity;

    private WelcomeScreenCallback(WelcomeScreenActivity activity) {
        this.activity = activity;
    }

    public static e.e_2.a_2 create(WelcomeScreenActivity activity) {
        return new WelcomeScreenCallback(activity);
    }

    @Override
    public void call(Object subscriber) {
        activity.checkSubscription((e.k) subscriber);
    }
}
