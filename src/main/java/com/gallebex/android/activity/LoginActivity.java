/*
 * The phone screen calls onSendOtp, which asks Firebase to verify the number with a 60 second
 * timeout. onCodeSent stores the verification id and the resend token. onVerifyOtp then pairs the
 * stored id with the typed code, while automatic verification signs in directly. signIn leads to
 * onSignInComplete, which asks OtpApiClient for the alias on an io thread and handles the reply on
 * the main thread. A non-empty alias is stored with the number, and the language screen follows.
 * The call path reaches the same language screen through shareWith. share saves the language and
 * opens the welcome screen.
 */
package com.gallebex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.callbacks.ItemActions;
import com.gallebex.android.fragments.FirebasePhoneAuthFragment;
import com.gallebex.android.fragments.LanguageSelectionFragment;
import com.gallebex.android.fragments.VerifyOtpFragment;
import com.gallebex.android.network.OtpApiClient;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

/**
 * Sign-up by phone: the number and the code sent to it (Firebase phone sign-in), or a code given
 * by a phone call; then the language. The chosen language leads to the welcome screen.
 */
public class LoginActivity extends BaseActivity implements ItemActions {
    private static final String PHONE_AUTH_FRAGMENT = "com.gallebex.android.PHONE_AUTH";

    /**
     * These are set by onSendOtp and onResendOtp, and read once sign-in succeeds. A sign-in
     * therefore needs one of those calls to have run first.
     */
    private String countryCode;
    private String phoneNumber;
    private String verificationId;
    /**
     * This stays null until the first onCodeSent, so a resend before any code arrives passes a
     * null token.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;

    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            // Automatic verification needs no typed code and signs in straight away.
            signIn(credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // The failure is recorded with its cause, and Firebase's message is shown as the
            // toast.
            AnalyticsTracker.getInstance(LoginActivity.this).trackSignupFailed("firebaseVerificationFail: " + e);
            showToast(e.getMessage());
        }

        @Override
        public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
            // This is the only place the id is set. Because each send clears it first, a code
            // typed before the new id arrives is rejected.
            verificationId = id;
            resendToken = token;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        showFragment(FirebasePhoneAuthFragment.newInstance(this), PHONE_AUTH_FRAGMENT);
    }

    private void showFragment(Fragment fragment, String tag) {
        // Replacing the fragment keeps one sign-up step in the container at a time. No back stack
        // entry is added.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.loginFragmentContainerView, fragment, tag)
                .commit();
    }

    private void signIn(PhoneAuthCredential credential) {
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(LoginTaskCompleteListener.create(this));
    }

    /**
     * A signed-in number gets its subscriber alias from the sign-in server; the registered flag is
     * left to the welcome screen, which greets a new user first.
     */
    void onSignInComplete(Task task) {
        if (task.isSuccessful()) {
            Log.e(TAG, "signed in: " + ((AuthResult) task.getResult()).getUser().getPhoneNumber());
            // The plus sign is stripped from the country code before it is sent, so "+44" is sent
            // as "44". The number goes as typed.
            OtpApiClient.validateLogin(countryCode.replace("+", ""), phoneNumber)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            AnalyticsTracker.getInstance(LoginActivity.this).trackSignupFailed("validateLoginFail: " + e);
                            showToast(getString(R.string.login_failed));
                        }

                        @Override
                        public void onNext(Object alias) {
                            // The subscriber is raw, so each emitted value is cast to the alias
                            // String.
                            onAliasReceived((String) alias);
                        }
                    });
        } else {
            AnalyticsTracker.getInstance(this).trackSignupFailed("firebaseSignInFail: " + task.getException());
            showToast(getString(R.string.login_invalid_code));
        }
    }

    private void onAliasReceived(String alias) {
        // A null or empty alias counts as a failed login, and nothing is stored.
        if (TextUtils.isEmpty(alias)) {
            showToast(getString(R.string.login_failed));
            return;
        }
        // The number is stored without its country code, alongside the alias the server returned.
        AppPreferences.setMsisdn(phoneNumber);
        AppPreferences.setMsisdnAlias(alias);
        showFragment(LanguageSelectionFragment.newInstance(this, "Firebase"), LanguageSelectionFragment.languageSelectionName);
    }

    @Override
    public void onSendOtp(String countryCode, String number) {
        this.countryCode = countryCode;
        this.phoneNumber = number;
        // Clearing the id makes sure an id from an earlier send cannot be paired with the code for
        // this one.
        verificationId = null;
        PhoneAuthProvider.getInstance().verifyPhoneNumber(countryCode + number, 60, TimeUnit.SECONDS, this, verificationCallbacks);
    }

    @Override
    public void onResendOtp(String countryCode, String number) {
        this.countryCode = countryCode;
        this.phoneNumber = number;
        verificationId = null;
        // The token from the last onCodeSent lets Firebase resend to the number without starting a
        // new verification.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(countryCode + number, 60, TimeUnit.SECONDS, this, verificationCallbacks, resendToken);
    }

    @Override
    public void onVerifyOtp(String code) {
        // Without an id, either no code has been requested or the onCodeSent callback has not
        // arrived yet.
        if (verificationId == null) {
            showToast(getString(R.string.login_code_not_sent));
            return;
        }
        signIn(PhoneAuthProvider.getCredential(verificationId, code));
    }

    /** The call is placed; its code is typed on the call-for-code screen. */
    @Override
    public void onCallForOtpRequested(String number) {
        showFragment(VerifyOtpFragment.newInstance(this, number), VerifyOtpFragment.callForOtpAction);
    }

    /** The call-for-code screen verified the number (item is the alias it stored). */
    @Override
    public void shareWith(String action, String item) {
        // The action and the item are not read here; this call only moves the flow to the language
        // step.
        showFragment(LanguageSelectionFragment.newInstance(this, "CallForOtp"), LanguageSelectionFragment.languageSelectionName);
    }

    /** The language chosen on the last step. */
    @Override
    public void share(String item) {
        // The chosen language becomes the default. Finishing means that going back from the
        // welcome screen does not reopen sign-up.
        AppPreferences.setDefaultLanguage(item);
        startActivity(new Intent(this, WelcomeScreenActivity.class));
        finish();
    }

    /** Back from a sign-in screen starts the phone sign-in again. */
    @Override
    public void refresh() {
        // A fresh phone screen replaces the current one. The stored number, country code and token
        // are left as they are.
        showFragment(FirebasePhoneAuthFragment.newInstance(this), PHONE_AUTH_FRAGMENT);
    }

    /**
     * The remaining ItemActions callbacks play no part in sign-up and do nothing here.
     */
    @Override
    public void selectPosition(int position) {
    }

    @Override
    public void replaceItem(String action, String item) {
    }

    @Override
    public void remove(String item) {
    }

    @Override
    public void showTitle(String title) {
    }

    @Override
    public void showTitleAndSubtitle(String title, String subtitle) {
    }
}
