/*
 * Collects a four-digit one-time code typed into four single-character boxes and sends it for
 * verification against the alias given to newInstance. Text watchers move focus forward and
 * assemble the code once the last box is filled, while key listeners move focus back on delete.
 * The verify button sends the code with retries; a returned alias is stored, set as the analytics
 * endpoint user, used to request an auth token and, when online, passed with the original alias to
 * the callback. newInstance must run before the view is used, because the callback and alias it
 * stores are static and shared by all instances.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfileUser;
import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.callbacks.ItemActions;
import com.gallebex.android.network.MobioticsTokenRepository;
import com.gallebex.android.network.OtpApiClient;
import com.gallebex.android.network.RegisterService;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.gallebex.android.utils.amazonaws.AWSMobileClient;

public class VerifyOtpFragment extends BaseFragment {

    public static String callForOtpAction = "com.gallebex.android.CALL_FOR_OTP";
    private EditText otpInput1, otpInput2, otpInput3, otpInput4;
    /**
     * Set only by the fourth box's watcher, so it holds the four boxes as they were when the last
     * box was filled.
     */
    private String otpCode;
    private Button verifyButton;
    private LinearLayout backLayout;
    private static String tag = "CALL_FOR_OTP_FRAG";
    /**
     * Static, so a later newInstance call replaces the callback and alias seen by every existing
     * instance.
     */
    private static ItemActions callback;
    private static String alias;


    /**
     * Returns a fragment with no arguments bundle; its inputs live only in the static fields.
     */
    public static VerifyOtpFragment newInstance(ItemActions c,String data) {
        VerifyOtpFragment fragment = new VerifyOtpFragment();
        callback = c;
        alias = data;
        return fragment;
    }


    /**
     * Each watcher checks its own box after a change, and when that box holds exactly one
     * character focus moves to the next box, so typing four digits fills the boxes left to right.
     */
    private void addOtpWatchers() {
        otpInput1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (otpInput1.getText().toString().length() == 1) {
                    otpInput2.requestFocus();
                }
            }
        });

        otpInput2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (otpInput2.getText().toString().length() == 1)
                {
                    otpInput3.requestFocus();
                }
            }
        });

        otpInput3.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (otpInput3.getText().toString().length() == 1)
                {
                    otpInput4.requestFocus();
                }
            }
        });

        otpInput4.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // When the last box gets its character, the four boxes are joined in order, e.g.
                // "1", "2", "3", "4" gives "1234", and the verify button switches to its active
                // background.
                if (otpInput4.getText().toString().length() == 1)
                {
                    if( otpInput1.getText().toString()!= null
                            && otpInput2.getText().toString()!=null
                            && otpInput3.getText().toString()!=null
                            && otpInput4.getText().toString()!=null){

                        otpCode = otpInput1.getText().toString()
                                + otpInput2.getText().toString()
                                + otpInput3.getText().toString()
                                + otpInput4.getText().toString();
                        verifyButton.setBackgroundResource(R.drawable.roundcornerbutton);
                    }
                    else
                        Log.e(tag, "Enter correct OTP");
                }

            }
        });
    }

    /**
     * Backspace in boxes two to four clears that box and moves focus to the previous one on key
     * down; the first box is only cleared.
     */
    private void addOtpKeyListeners() {
        Log.d("MobileFB","VerifyOTP setKeyListener");
        otpInput4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // this is for backspace
                    otpInput4.setText("");
                    otpInput3.requestFocus();
                }
                // Returning false leaves the key event unconsumed, so the box's default handling
                // still runs.
                return false;
            }
        });

        otpInput3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // this is for backspace
                    otpInput3.setText("");
                    otpInput2.requestFocus();
                }
                return false;
            }
        });

        otpInput2.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // this is for backspace
                    otpInput2.setText("");
                    otpInput1.requestFocus();
                }
                return false;
            }
        });

        otpInput1.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // This check has no key-down test, so both the press and the release of delete
                // clear the first box.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // this is for backspace
                    otpInput1.setText("");
                }
                return false;
            }
        });
    }

    @Override
    public void finishActivity() {
        // Only shows a short toast; no activity is finished here.
        Toast.makeText(getContext(),"Wait for Ph Call ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.otp_fragment, container, false);
        otpInput1 = (EditText) v.findViewById(R.id.otp1);
        otpInput2 = (EditText) v.findViewById(R.id.otp2);
        otpInput3 = (EditText) v.findViewById(R.id.otp3);
        otpInput4 = (EditText) v.findViewById(R.id.otp4);

        backLayout = (LinearLayout) v.findViewById(R.id.otpPageBackButton);
        // Listeners are attached only after all four boxes are found, since each one refers to its
        // neighbours.
        addOtpWatchers();
        addOtpKeyListeners();

        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.verifyOtpProgressBar);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back is delegated to the callback's refresh.
                callback.refresh();
            }
        });

        verifyButton = (Button) v.findViewById(R.id.verifyOtp);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends this step to the stored user journey path before any checking.
                AppPreferences.setUserJourney(AppPreferences.getUserJourney()
                        + "/VERIFY_OTP_CLICKED");

                // The keyboard is hidden so the progress bar and any toast can be seen.
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(verifyButton.getWindowToken(), 0);

                // The code must exist and have at least four characters; otherwise a toast asks
                // for the full code and nothing is sent.
                if(!TextUtils.isEmpty(otpCode) &&  otpCode.length()>=4) {

                    // The button is hidden while the request runs so it cannot be pressed again;
                    // the error and empty-alias paths bring it back.
                    progressBar.setVisibility(View.VISIBLE);
                    verifyButton.setVisibility(View.GONE);
                    // retry(3) resubscribes after a failure up to three times, so the request is
                    // tried at most four times before onError runs; the work runs on an IO thread
                    // and results arrive on the main thread.
                    OtpApiClient.verifyOtp(alias, otpCode)
                            .retry(3L)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .subscribe(new rx.Subscriber() {
                                public void onOtpVerified(String alias) {
                                    Log.d("MobileFB","Verify OTP onNext");
                                    // An empty alias in the reply means the code was rejected, and
                                    // the form is reset for another try.
                                    if (TextUtils.isEmpty(alias)) {
                                        Toast.makeText(getActivity(), "Please Enter valid OTP", Toast.LENGTH_SHORT).show();
                                        verifyButton.setBackgroundResource(R.drawable.rounded_border_edittext);
                                        progressBar.setVisibility(View.GONE);
                                        verifyButton.setVisibility(View.VISIBLE);
                                        analyticsManager.trackSignupFailed("verifyOtpService: emptyAlias");
                                    } else {

                                        // A non-empty alias is saved and set as the user id on the
                                        // current Pinpoint endpoint.
                                        AppPreferences.setMsisdnAlias(alias);
                                        final EndpointProfileUser endpointUser = new EndpointProfileUser();
                                        endpointUser.setUserId(alias);
                                        AWSMobileClient.defaultMobileClient().getPinpointManager()
                                                .getTargetingClient().currentEndpoint().setUser(endpointUser);

                                        // call service to get new auth token for user msisdn
                                        RegisterService registerService = MobioticsTokenRepository.getRetrofit().create(RegisterService.class);
                                        MobioticsTokenRepository mobioticsTokenRepository = new MobioticsTokenRepository(registerService);

                                        // The token request runs in the background and its outcome
                                        // is only logged; the steps below do not wait for it.
                                        mobioticsTokenRepository.fetchTokenIfRequired()
                                                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                .subscribe(new rx.Subscriber() {

                                                    public void onTokenReceived(String newToken) {
                                                        Log.d("MobileFB","verify OTP oNext");
                                                        Log.e(tag, "fetchAndStoreMobioticsToken: Successfully got the Mobiotics Auth Token");
                                                    }

                                                    @Override
                                                    public void onCompleted() {
                                                        Log.d("MobileFB","verify OTP onCompleted");
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        Log.e( tag, "onError: Failed to get Mobiotics Auth Token " + e.getMessage());
                                                    }

                                                    @Override
                                                    public void onNext(Object o) {
                                                        onTokenReceived((String) o);
                                                    }
                                                });

                                        // Only when a network connection is present does the
                                        // callback receive both the alias given to newInstance and
                                        // the one returned by verification, and the install
                                        // referrer is tracked.
                                        if(NetworkConnectionUtil.isConnected()) {
                                            callback.shareWith(VerifyOtpFragment.alias, alias);
                                            AnalyticsTracker.getInstance(getActivity())
                                                    .trackAppInstallReferrer(AppPreferences.getInstallReferrerSource(), alias, AppPreferences.getCityName());
                                        }
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    Log.d("MobileFB","Verify OTP onComplete");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // After the last retry fails, the button background, progress
                                    // bar and button are reset so the user can try again, and the
                                    // failure is recorded.
                                    verifyButton.setBackgroundResource(R.drawable.roundcornerbutton);
                                    progressBar.setVisibility(View.GONE);
                                    verifyButton.setVisibility(View.VISIBLE);
                                    analyticsManager.trackSignupFailed("verifyOtpServiceFail: " + e);
                                    Log.d("MobileFB","Verify OTP onError");
                                }

                                @Override
                                public void onNext(Object o) {
                                    // Untyped items from the raw subscriber are cast to the
                                    // returned alias string.
                                    onOtpVerified((String) o);
                                }
                            });

                }
                else{
                    Toast.makeText(getActivity(), "PLEASE ENTER 4 DIGIT OTP", Toast.LENGTH_SHORT).show();

                    Log.e(tag, "Please enter valid phone number!");
                }
            }
        });
        return v;
    }
}
