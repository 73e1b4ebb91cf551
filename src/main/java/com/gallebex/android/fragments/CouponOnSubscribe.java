/*
 * Adapts CouponManager.fetchCoupons to an RxJava 1 OnSubscribe: it keeps the manager, subscriber
 * id and coupon id, and each subscription runs one coupon request, sending its result to that
 * subscriber.
 */
package com.gallebex.android.fragments;

final class CouponOnSubscribe implements rx.Observable.OnSubscribe {

    private final CouponManager owner;
    private final String subscriberId;
    private final String couponId;

    private CouponOnSubscribe(CouponManager owner, String subscriberId, String couponId) {
        this.owner = owner;
        this.subscriberId = subscriberId;
        this.couponId = couponId;
    }

    public static rx.Observable.OnSubscribe of(CouponManager owner, String subscriberId, String couponId) {
        return new CouponOnSubscribe(owner, subscriberId, couponId);

    }

    @Override
    public void call(Object subscriber) {
        owner.fetchCoupons(subscriberId, couponId, (rx.Subscriber) subscriber);
    }
}
