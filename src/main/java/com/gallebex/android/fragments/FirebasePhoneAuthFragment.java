/*
 * Drives a two-stage phone login screen: the user picks a dial code and enters a number, then
 * types a code into six single-character fields. Button handlers check the number (exactly ten
 * characters when the code is +91). They then either ask the static ItemActions listener to send a
 * code, or request a voice-call code through OtpApiClient, and swap which layouts are visible
 * through showViews and hideViews. A 45-second CountDownTimer runs while the code is awaited; when
 * it ends, or the first code field is touched, the login options layout appears. Per-field
 * watchers move focus forward on input and back on delete, and the last field assembles otp, which
 * Continue hands to the listener.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.callbacks.ItemActions;
import com.gallebex.android.network.OtpApiClient;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.KeyboardUtils;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;

import java.util.ArrayList;

public class FirebasePhoneAuthFragment extends BaseFragment {
    /**
     * Static, so every instance uses the listener from the most recent newInstance call; most
     * handlers check it for null before calling it.
     */
    private static ItemActions listener;
    private static String logTag = "FIREBASE_AUTH_FRAGMENT";
    public static String callForOtpAction = "com.gallebex.android.CALL_FOR_OTP";

    private Spinner countryCodeSpinner;
    private Button nextButton;
    private Button callForOtpButton;
    private Button continueButton;
    private EditText otpField1;
    private EditText otpField2;
    private EditText otpField3;
    private EditText otpField4;
    private EditText otpField5;
    private EditText otpField6;
    private EditText phoneNumberInput;
    private TextView hintText;
    private TextView countDownText;
    private TextView titleText;
    private String selectedCountry;
    private String submittedPhoneNumber;
    private LinearLayout loginOptionsLayout;
    /**
     * Starts as +91 and is replaced by the first space-separated token of the spinner selection;
     * the validation branches in onNextClick, onCallForOtpClick and the phone watcher all compare
     * against it.
     */
    private String countryCode = "+91";
    private LinearLayout numberFieldLayout;
    private LinearLayout verificationLayout;
    /**
     * Built only when the sixth field receives a character, and null until then; onContinueClick
     * treats null and empty alike.
     */
    private String otp;
    /**
     * List order defines the field indices 0 to 5 that OtpTextWatcher and OtpKeyListener use to
     * step focus to index + 1 or index - 1.
     */
    private ArrayList<EditText> otpFields = new ArrayList<>();
    /**
     * Seeded with one entry so the spinner has a default; loadCountryCodes appends server results
     * after it.
     */
    private ArrayList<String> countryCodes = new ArrayList<String>() {{
        add("+91 (IN)");
    }};

    private CountDownTimer countDownTimer;

    /**
     * The listener goes into a static field rather than the fragment arguments, so it is not
     * restored if the system re-creates the fragment.
     */
    public static FirebasePhoneAuthFragment newInstance(ItemActions actions) {
        FirebasePhoneAuthFragment frag = new FirebasePhoneAuthFragment();
        listener = actions;
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.firebase_phone_authentication_fragment, container, false);
        analyticsManager.trackFBaseImpression();
        loadCountryCodes();
        initOtpFields(view);
        // setListeners dereferences the views that bindViews assigns, so bindViews must run first.
        bindViews(view);
        setListeners(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the next button to the outline style each time the screen resumes, even if a
        // valid number is already entered.
        nextButton.setBackgroundResource(R.drawable.rounded_border_edittext);
    }

    /**
     * Returns to number entry in voice-call mode: the call button is shown and the next button
     * hidden.
     */
    void onEditNumberClick(@NonNull View view) {
        hintText.setText(R.string.enter_number_hint_text);
        titleText.setText(R.string.enter_your_phone_number);
        showViews(numberFieldLayout, callForOtpButton);
        hideViews(continueButton, verificationLayout, countDownText, nextButton, loginOptionsLayout);
    }

    /**
     * Voice-call codes are only offered for +91; any other code gets a toast, and a wrong-length
     * number is cleared along with the next button's filled style.
     */
    void onCallForOtpClick(@NonNull View view) {
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/CALL_FOR_OTP");
        KeyboardUtils.hideKeyboard(getActivity());
        if (countryCode.equals("+91")) {
            // The two bounds together require exactly ten characters: for example, 9 characters
            // fail the first check and 11 fail the second.
            if (!TextUtils.isEmpty(phoneNumberInput.getText()) && phoneNumberInput.getText().length() >= 10 && phoneNumberInput.getText().toString().length() <= 10) {
                requestCallForOtp();
            } else {
                Toast.makeText(getActivity(), "Please Enter 10 Digit Number", Toast.LENGTH_LONG).show();
                phoneNumberInput.setText("");
                nextButton.setBackgroundResource(R.drawable.rounded_border_edittext);
            }
        } else {
            Toast.makeText(getContext(), "Valid only in INDIA! ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears all six fields, starts a fresh 45-second countdown and, through showCallForOtpEntry,
     * asks the listener to resend to the number saved by the last request.
     */
    void onResendOtpClick(@NonNull View view) {
        for (EditText otpField : otpFields) {
            otpField.setText("");
        }
        startCountdown();
        showViews(countDownText, verificationLayout, continueButton);
        hideViews(loginOptionsLayout, numberFieldLayout, nextButton, callForOtpButton);
        showCallForOtpEntry(countryCode, submittedPhoneNumber);
        analyticsManager.trackResendOtp();
    }

    /**
     * Branches on the dial code: a null code prompts for one, +91 needs exactly ten characters,
     * and any other code needs only a non-empty number.
     */
    void onNextClick(@NonNull View view) {
        analyticsManager.trackEnterMobileNumber(phoneNumberInput.getText().toString());
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/FIREBASE_LOGIN_BUTTON_CLICK");
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the next button's window token to dismiss the soft keyboard before any toast or
        // screen change.
        inputManager.hideSoftInputFromWindow(nextButton.getWindowToken(), 0);
        if (countryCode != null) {
            if (countryCode.equals("+91")) {
                if (!TextUtils.isEmpty(phoneNumberInput.getText()) && phoneNumberInput.getText().length() >= 10 && phoneNumberInput.getText().toString().length() <= 10) {
                    requestOtp();
                } else {
                    Toast.makeText(getActivity(), "Please Enter 10 Digit Number", Toast.LENGTH_LONG).show();
                    analyticsManager.trackEnterMobileNumber(phoneNumberInput.getText().toString());
                    Toast.makeText(getActivity(), "Please Enter 10 Digit Number", Toast.LENGTH_LONG).show();
                }
            } else {
                if (!TextUtils.isEmpty(phoneNumberInput.getText())) {
                    requestOtp();
                } else {
                    Toast.makeText(getActivity(), "Please Enter Mobile Number", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(getActivity(), "Please Select Country Code!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The number is saved before the request, and the API call is made only when a listener is
     * set; the call button is made visible straight after subscribing, whatever the result.
     */
    public void requestCallForOtp() {
        if (NetworkConnectionUtil.isConnected()) {
            submittedPhoneNumber = phoneNumberInput.getText().toString();
            nextButton.setBackgroundResource(R.drawable.roundcornerbutton);
            if (!TextUtils.isEmpty(submittedPhoneNumber)) {
                if (listener != null) {
                    // The request runs on the IO scheduler and results are delivered on the
                    // Android main thread, so handleResult can update preferences and views
                    // directly.
                    OtpApiClient.requestCallOtp(phoneNumberInput.getText().toString()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.Subscriber() {
                        // A false result changes nothing; a true one stores the number as the
                        // msisdn and tells the listener a call was requested.
                        public void handleResult(Boolean result) {
                            if (result) {
                                analyticsManager.trackOtpButtonClick();
                                AppPreferences.setMsisdn(submittedPhoneNumber);
                                if (listener != null) {
                                    listener.onCallForOtpRequested(submittedPhoneNumber);
                                }
                                analyticsManager.trackOtpRequested("CallForOtp", phoneNumberInput.getText().toString());
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the call button is shown again so the user can retry.
                            callForOtpButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onNext(Object result) {
                            handleResult((Boolean) result);
                        }
                    });
                }
                callForOtpButton.setVisibility(View.VISIBLE);
            }
        } else {
            showAlert("Oops", "No Internet Connection");
        }
    }

    /**
     * The countdown starts and the msisdn is stored before the listener is consulted; with no
     * listener the number screen stays in place while the countdown still runs.
     */
    public void requestOtp() {
        if (NetworkConnectionUtil.isConnected()) {
            countDownText.setVisibility(View.VISIBLE);
            startCountdown();
            submittedPhoneNumber = phoneNumberInput.getText().toString();
            AppPreferences.setMsisdn(submittedPhoneNumber);
            nextButton.setBackgroundResource(R.drawable.roundcornerbutton);
            nextButton.setTextColor(Color.WHITE);
            if (!TextUtils.isEmpty(submittedPhoneNumber)) {
                if (countryCode != null) {
                    if (listener != null) {
                        showOtpEntry(countryCode, submittedPhoneNumber);
                    }
                    analyticsManager.trackOtpRequested("Firebase", phoneNumberInput.getText().toString());
                }
            }
        } else {
            showAlert("Oops", "No Internet Connection");
        }
    }

    /**
     * Network errors are ignored, so the spinner keeps whatever it had; results are cast to a
     * string list without checks.
     */
    public void loadCountryCodes() {
        networkClient.getCountryDialCodes().subscribe(new rx.Subscriber() {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object result) {
                showCountryCodes((ArrayList<String>) result);
            }


            public void showCountryCodes(ArrayList<String> result) {
                // A result with zero or one entry leaves the spinner untouched; for example, a
                // two-entry result produces three spinner items, with the seeded +91 (IN) first.
                if (result.size() > 1) {
                    countryCodes.addAll(result);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_layout, countryCodes);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
                    countryCodeSpinner.setAdapter(arrayAdapter);
                }
            }


            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Field fbOtp1 becomes index 0 and fbOtp6 index 5; the watchers are attached only after all
     * six are in the list, because they read neighbours by index.
     */
    private void initOtpFields(@NonNull View v) {
        otpField1 = (EditText) v.findViewById(R.id.fbOtp1);
        otpField2 = (EditText) v.findViewById(R.id.fbOtp2);
        otpField3 = (EditText) v.findViewById(R.id.fbOtp3);
        otpField4 = (EditText) v.findViewById(R.id.fbOtp4);
        otpField5 = (EditText) v.findViewById(R.id.fbOtp5);
        otpField6 = (EditText) v.findViewById(R.id.fbOtp6);
        otpFields.add(otpField1);
        otpFields.add(otpField2);
        otpFields.add(otpField3);
        otpFields.add(otpField4);
        otpFields.add(otpField5);
        otpFields.add(otpField6);
        setupOtpWatchers();
        setupOtpKeyListeners();
    }

    private void bindViews(@NonNull View v) {
        countryCodeSpinner = (Spinner) v.findViewById(R.id.countryCodeSpinner);
        titleText = (TextView) v.findViewById(R.id.enterPhoneNumber);
        hintText = (TextView) v.findViewById(R.id.enterNumberHintText);
        numberFieldLayout = (LinearLayout) v.findViewById(R.id.numberFieldLayout);
        verificationLayout = (LinearLayout) v.findViewById(R.id.verificationFieldLayout);
        loginOptionsLayout = (LinearLayout) v.findViewById(R.id.loginOptionFields);
        phoneNumberInput = (EditText) v.findViewById(R.id.phoneNumber);
        continueButton = (Button) v.findViewById(R.id.continueBtn);
        callForOtpButton = (Button) v.findViewById(R.id.callForOTPButton);
        nextButton = (Button) v.findViewById(R.id.nextBtn);
        countDownText = (TextView) v.findViewById(R.id.countDownTimerText);

    }

    private void setListeners(@NonNull View v) {
        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                selectedCountry = adapterView.getItemAtPosition(index).toString();
                // Splitting on whitespace keeps only the dial code: "+91 (IN)" gives ["+91",
                // "(IN)"], so countryCode becomes "+91".
                String[] parts = selectedCountry.split("\\s");
                countryCode = parts[0];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        v.findViewById(R.id.loginBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        // With +91, reaching exactly ten characters fills both buttons; shorter text leaves their
        // style as it was. With any other code, every change puts the next button back to outline.
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (countryCode.equals("+91")) {
                    if (phoneNumberInput.getText() != null && phoneNumberInput.getText().length() == 10) {
                        nextButton.setBackgroundResource(R.drawable.roundcornerbutton);
                        nextButton.setTextColor(Color.WHITE);
                        callForOtpButton.setBackgroundResource(R.drawable.roundcornerbutton);
                        callForOtpButton.setTextColor(Color.WHITE);
                    }
                } else {
                    nextButton.setBackgroundResource(R.drawable.rounded_border_edittext);
                    nextButton.setTextColor(Color.BLACK);
                }
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick(view);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContinueClick(view);
            }
        });

        //resend OTP
        v.findViewById(R.id.resendOTPText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResendOtpClick(v);
            }
        });

        //edit number button for Call for otp
        v.findViewById(R.id.callForOTPText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditNumberClick(view);
            }
        });

        //call for otp button
        callForOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCallForOtpClick(view);
            }
        });
    }


    /**
     * Each call creates and starts a new 45-second timer ticking every second, kept in
     * countDownTimer so cancelCountdown can stop it.
     */
    public void startCountdown() {
        countDownTimer = new CountDownTimer(45000, 1000) {
            public void onTick(long millisUntilFinished) {

                // Seconds below ten get a leading zero: 7,400 ms left shows "07" and 23,900 ms
                // shows "23". The % 60 has no effect within a 45-second range.
                if ((millisUntilFinished / 1000) % 60 < 10) {
                    countDownText.setText("0" + millisUntilFinished / 1000);
                } else {
                    countDownText.setText(millisUntilFinished / 1000 + "");
                }
            }

            // When time runs out, the login options layout is shown beside the code fields, and
            // the countdown, continue, next and call buttons are removed.
            public void onFinish() {
                showViews(loginOptionsLayout, verificationLayout);
                hideViews(countDownText, continueButton, nextButton, callForOtpButton);
            }

        };
        countDownTimer.start();
    }

    public void showViews(@NonNull View... views) {
        for (View mView : views) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE removes the views from layout, not just from sight; onBackClick relies on the next
     * button's GONE state to tell the code-entry stage from number entry.
     */
    public void hideViews(@NonNull View... views) {
        for (View mView : views) {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the initial number-entry state, used by onBackClick when leaving code entry.
     */
    public void showNumberEntry() {
        titleText.setText(R.string.enter_your_phone_number);
        hintText.setText(R.string.enter_number_hint_text);
        showViews(nextButton, numberFieldLayout, titleText, hintText);
        hideViews(verificationLayout, continueButton, callForOtpButton, verificationLayout, loginOptionsLayout, countDownText);
    }

    /**
     * The listener is told to send the code before the screen switches to code entry; the
     * parameter shadows the countryCode field.
     */
    private void showOtpEntry(String countryCode, String contact) {
        if (listener != null) {
            listener.onSendOtp(countryCode, contact);
        }
        titleText.setText(R.string.enterOTP);
        hintText.setText(R.string.enterOTP_hint_text);
        showViews(continueButton, verificationLayout);
        hideViews(nextButton, numberFieldLayout, callForOtpButton, loginOptionsLayout);
    }

    /**
     * Same screen switch as showOtpEntry, but the listener is asked to resend instead of send.
     */
    private void showCallForOtpEntry(String countryCode, String contact) {
        if (listener != null) {
            listener.onResendOtp(countryCode, contact);
        }
        titleText.setText(R.string.enterOTP);
        hintText.setText(R.string.enterOTP_hint_text);
        showViews(continueButton, verificationLayout);
        hideViews(nextButton, numberFieldLayout, callForOtpButton, loginOptionsLayout);
    }

    /**
     * Only checks that otp is non-empty; the listener does the actual verification.
     */
    void onContinueClick(@NonNull View view) {
        if (!TextUtils.isEmpty(otp)) {
            if (listener != null) {
                listener.onVerifyOtp(otp);
            }
        } else {
            Toast.makeText(getActivity(), "Enter OTP & press Continue", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nulling the reference makes repeated calls harmless no-ops.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Stops the timer and clears the code fields first. If the next button is GONE (code entry or
     * voice-call mode), it returns to number entry; otherwise it asks the listener to refresh.
     */
    void onBackClick(@NonNull View view) {
        cancelCountdown();
        for (EditText otpField : otpFields) {
            otpField.setText("");
        }
        if (nextButton.getVisibility() == View.GONE) {
            showNumberEntry();
        } else {
            listener.refresh();
        }
    }

    /**
     * On finger lift it stops the countdown and reveals the login options; returning false lets
     * the EditText still take focus and place the cursor.
     */
    boolean onOtpTouch(@NonNull View v, MotionEvent event) {
        Log.d(logTag, "fbEditText1 OTP edit text onTouch");
        int eventAvailable = event.getAction();
        switch (eventAvailable) {
            case MotionEvent.ACTION_UP:
                countDownText.setVisibility(View.GONE);
                cancelCountdown();
                loginOptionsLayout.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }

    private void setupOtpWatchers() {
        // Only the first code field gets this touch listener.
        otpField1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onOtpTouch(view, motionEvent);
            }
        });
        for (int i = 0; i < otpFields.size(); i++) {
            otpFields.get(i).addTextChangedListener(new OtpTextWatcher(i));
        }
    }

    private void setupOtpKeyListeners() {
        for (int i = 0; i < otpFields.size(); i++) {
            otpFields.get(i).setOnKeyListener(new OtpKeyListener(i));
        }
    }

    /**
     * On the delete key, a field with text is cleared and keeps focus; an empty field passes focus
     * back one place, and index 0 keeps its own focus. Returning false leaves the key event to the
     * default handling.
     */
    private class OtpKeyListener implements View.OnKeyListener {
        int index = 0;

        OtpKeyListener(int i) {
            index = i;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (otpFields.get(index).getText().toString().length() > 0) {
                    otpFields.get(index).setText("");
                    otpFields.get(index).requestFocus();

                } else {
                    if (index == 0) {
                        otpFields.get(index).requestFocus();
                    } else {
                        otpFields.get(index - 1).requestFocus();
                    }
                }
            }
            return false;
        }
    }

    /**
     * Moves focus forward as each field receives a character, and in the last field joins all six
     * into otp.
     */
    private class OtpTextWatcher implements TextWatcher {
        int index = 0;


        OtpTextWatcher(int i) {
            index = i;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int count, int after) {
            // Only a resulting length of exactly one acts, so clearing a field (length zero) never
            // moves focus.
            if (sequence.toString().length() == 1) {
                if (index != otpFields.size() - 1) {
                    otpFields.get(index + 1).requestFocus();
                } else {
                    if (otpField1.getText().toString() != null
                            && otpField2.getText().toString() != null
                            && otpField3.getText().toString() != null
                            && otpField4.getText().toString() != null
                            && otpField5.getText().toString() != null
                            && otpField6.getText().toString() != null) {
                        // Fields are joined in order 1 to 6; empty earlier fields just shorten the
                        // result: "1", "2", "", "4", "5", "6" gives "12456".
                        otp = otpField1.getText().toString() + otpField2.getText().toString() + otpField3.getText().toString()
                                + otpField4.getText().toString() + otpField5.getText().toString() + otpField6.getText().toString();
                        // The continue button switches to the filled style once otp has been
                        // assembled.
                        continueButton.setBackgroundResource(R.drawable.roundcornerbutton);
                        continueButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    } else {
                        Toast.makeText(getContext(), "Please Enter OTP", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
