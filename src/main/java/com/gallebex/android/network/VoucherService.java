/*
 * Retrofit interface for redeeming a voucher code: a form-encoded POST of the subscriber id, the
 * code and a token, whose reply is parsed into a MobioticsVoucherPayment.
 */
package com.gallebex.android.network;

import com.gallebex.android.model.mobiotics.MobioticsVoucherPayment;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VoucherService {
    @FormUrlEncoded
    @POST("/subscriber/v1/payment/voucher")
    rx.Observable<MobioticsVoucherPayment> redeemVoucher(@retrofit2.http.Field("subscriberid") String subscriberid,
                                                     @retrofit2.http.Field("couponcode") String couponcode,
                                                    @retrofit2.http.Field("token") String token);
}
