/*
 * Stand-in for Firebase Authentication's phone provider (not served here): a plain sign-in service
 * that issues a random 6-digit code for a phone number (the code screen of
 * fragments/FirebasePhoneAuthFragment has six boxes), reports it as sent, and builds the
 * credential that FirebaseAuth accepts only with that code. No text message is sent; tests read
 * the code through getLastIssuedCode().
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final SecureRandom random = new SecureRandom();
    /** verification id -> {phone number, code} for the codes issued and not used yet. */
    private static final Map<String, String[]> issued = new ConcurrentHashMap<>();
    private static volatile String lastIssuedCode;

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    /** For tests: the code issued by the last verifyPhoneNumber, or null when none was issued. */
    public static String getLastIssuedCode() {
        return lastIssuedCode;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /** Issues a new code for the number; the answer reaches the callbacks on the main thread. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        // timeout, activity and token are ignored; issued codes never expire here.
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{6,15}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseException("The format of the phone number provided is incorrect.")));
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        issued.put(verificationId, new String[]{phoneNumber, code});
        lastIssuedCode = code;
        // onVerificationCompleted is never called here; Firebase calls it on instant verification
        // or auto-retrieval.
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The phone number the credential proves, or null when its code is not the one issued. */
    static String redeem(PhoneAuthCredential credential) {
        String[] entry = credential.getVerificationId() == null ? null : issued.get(credential.getVerificationId());
        if (entry == null || !entry[1].equals(credential.getSmsCode())) {
            return null;
        }
        issued.remove(credential.getVerificationId());
        return entry[0];
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
