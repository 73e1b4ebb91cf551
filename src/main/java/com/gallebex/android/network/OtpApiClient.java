/*
 * Static entry points for the phone login flow, each wrapping one action class in a cold
 * Observable, so no request is sent until something subscribes.
 */
package com.gallebex.android.network;

import com.gallebex.android.utils.Log;

public class OtpApiClient {
    static final String TAG = OtpApiClient.class.getSimpleName();
    public static rx.Observable<Boolean> requestCallOtp(String msisdn) {
        Log.e(OtpApiClient.TAG, "requestCallOtp(" + msisdn + ")");
        Log.d("MobileFB", "requestCallOtp");
        return rx.Observable.create(CallOtpAction.create(msisdn));
    }

    public static rx.Observable<String> verifyOtp(String msisdn, String otp) {
        Log.e(OtpApiClient.TAG, "verifyOtp(" + msisdn + ")");
        return rx.Observable.create(VerifyOtpAction.create(msisdn,otp));
    }

    public static rx.Observable<String> validateLogin(String dialCode, String msisdn) {
        Log.e("MobileFB", "validateLogin(" + dialCode +"," + msisdn + ")");
        // The factory takes msisdn first, so the two arguments are swapped relative to this
        // method's own order.
        return rx.Observable.create(ValidateLoginAction.create(msisdn,dialCode));
    }
}
