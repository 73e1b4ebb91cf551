package com.gallebex.android.fragments;

final class CouponOnSubscribe implements e.e_2.a_2 {

    private final CouponManager owner;
    private final String subscriberId;
    private final String couponId;

    private CouponOnSubscribe(CouponManager owner, String subscriberId, String couponId) {
        this.owner = owner;
        this.subscriberId = subscriberId;
        this.couponId = couponId;
    }

    public static e.e_2.a_2 of(CouponManager owner, String subscriberId, String couponId) {
        return new CouponOnSubscribe(owner, subscriberId, couponId);

    }

    @Override
    public void call(Object subscriber) {
        owner.fetchCoupons(subscriberId, couponId, (e.k) subscriber);
    }
}
