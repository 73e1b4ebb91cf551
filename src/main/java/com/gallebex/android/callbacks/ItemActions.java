/*
 * Groups item actions (select by position, replace, remove, share, refresh), title display, and
 * phone-number OTP steps: send, resend, verify a code, or request a call.
 */
package com.gallebex.android.callbacks;

public interface ItemActions {
    void selectPosition(int position);
    void replaceItem(String action, String item);
    void remove(String item);
    void refresh();
    void showTitle(String title);
    void showTitleAndSubtitle(String title, String subtitle);
    void share(String item);
    void shareWith(String action, String item);
    void onSendOtp(String countryCode, String number);
    void onResendOtp(String countryCode, String number);
    void onVerifyOtp(String code);
    void onCallForOtpRequested(String number);
}
