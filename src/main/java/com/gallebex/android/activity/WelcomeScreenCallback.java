package com.gallebex.android.activity;

/**
 * Adapts the subscription check to the rx.Observable.OnSubscribe callback type; the argument is cast to rx.Subscriber.
 */
final class WelcomeScreenCallback implements rx.Observable.OnSubscribe {
    private final WelcomeScreenActivity activity;

    private WelcomeScreenCallback(WelcomeScreenActivity activity) {
        this.activity = activity;
    }

    public static rx.Observable.OnSubscribe create(WelcomeScreenActivity activity) {
        return new WelcomeScreenCallback(activity);
    }

    @Override
    public void call(Object subscriber) {
        activity.checkSubscription((rx.Subscriber) subscriber);
    }
}
