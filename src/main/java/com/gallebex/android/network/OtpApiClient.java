package com.gallebex.android.network;

import com.gallebex.android.utils.Log;

public class OtpApiClient {
    static final String TAG = OtpApiClient.class.getSimpleName();
    public static e.e_2<Boolean> requestCallOtp2(String msisdn) {
        Log.e(OtpApiClient.TAG, "requestCallOtp(" + msisdn + ")");
        Log.d("MobileFB", "requestCallOtp");
        return e.e_2.a(CallOtpAction.create(msisdn));
    }

    public static e.e_2<String> verifyOtp2(String msisdn, String otp) {
        Log.e(OtpApiClient.TAG, "verifyOtp(" + msisdn + ")");
        return e.e_2.a(VerifyOtpAction.create(msisdn,otp));
    }

    public static e.e_2<String> validateLogin2(String dialCode, String msisdn) {
        Log.e("MobileFB", "validateLogin(" + dialCode +"," + msisdn + ")");
        return e.e_2.a(ValidateLoginAction.create(msisdn,dialCode));
    }
}
