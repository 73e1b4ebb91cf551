/*
 * Finds the user's mobile operator, then opens a payment web page chosen by the launching screen.
 * onCreate reads the "parent" extra, builds the page listener and calls loadCountryData with a
 * fixed dial code. The country record is saved to AppPreferences; when operator billing is enabled
 * the operators for that country are fetched, their names copied in order into operatorNames, and
 * a selection fragment is added with the listener, otherwise the listener is called directly with
 * -1. The listener stores the chosen operator and, for a "payback" or "recharge" source, opens the
 * matching web view and finishes. operators and operatorNames are filled together before the
 * fragment exists, so a picked index refers to the same entry in both.
 */
package com.gallebex.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.fragments.OperatorSelectionFragment;
import com.gallebex.android.callbacks.PageListener;
import com.gallebex.android.model.firebase.CountryCode;
import com.gallebex.android.model.firebase.CountryOperator;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorSelectionActivity extends BaseActivity {

    /**
     * Given to the selection fragment, and also called directly with -1 when operator billing is
     * off.
     */
    private PageListener operatorListener;
    private List<CountryOperator> operators;
    private String[] operatorNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_selection);


        // Assumes the intent has extras; a null or other value only saves the operator and leaves
        // the screen open.
        final String clickSource = getIntent().getExtras().getString("parent");

        // Always replaced here, so loadCountryData always finds a client.
        networkClient = new FirebaseManager();

        operatorListener = new PageListener() {
            @Override
            public void onPageChanged(int opNumber) {

                if (opNumber == -1) {
                    AppPreferences.setOperatorName("UNKNOWN_OPERATOR");
                    AppPreferences.setOperatorCode("UNKNOWN_OPERATOR");
                } else {
                    // Offline, the chosen operator is not saved, yet the web view below still
                    // opens using whatever operator code was stored before.
                    if (NetworkConnectionUtil.isConnected(OperatorSelectionActivity.this)) {
                        AppPreferences.setOperatorName(operators.get(opNumber).getOperatorName());
                        AppPreferences.setOperatorCode(operators.get(opNumber).getOperatorCode());
                    }
                }

                // -1 stands for an unknown operator that has no entry in the list
                String operatorName = opNumber == -1 ? "UNKNOWN_OPERATOR" : operators.get(opNumber).getOperatorName();
                Log.e(TAG, "Operator Name" + operatorName);

                // Launching is followed by finish, so the user returns past this screen.
                if (clickSource != null) {
                    if (clickSource.equalsIgnoreCase("payback")) {
                        analyticsManager.trackOperatorSelection(operatorName);
                        launchPaybackWebView();
                        finish();
                    } else if (clickSource.equalsIgnoreCase("recharge")) {
                        analyticsManager.trackOperatorSelection(operatorName);
                        launchRechargeWebView();
                        finish();
                    }
                }
            }
        };

        // The journey step is appended at once, before the country lookup returns.
        loadCountryData("91");
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/OPERATOR_SELECTION_PAGE");

    }

    private void loadCountryData(String dialCode) {
        Log.e(TAG, "getDataFromFirebase");
        if (networkClient != null)
            networkClient.getCountryByDialCode(dialCode)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new rx.Subscriber() {
                        // Reached only through onNext, which casts the raw result to a
                        // CountryCode.
                        public void onCountryLoaded(CountryCode countryCode) {
                            Log.e(TAG, "countryCode: " + countryCode.toString());
                            // Country values are saved first because the operator request below
                            // reads the country code back from preferences.
                            AppPreferences.setOperatorBillingStatus(countryCode.isOperatorBillingEnable());
                            AppPreferences.setCountryName(countryCode.getCountryName());
                            AppPreferences.setCountryCode(countryCode.getCountryCode());
                            AppPreferences.setCountryDialCode(countryCode.getCountryDialCode());

                            if (countryCode.isOperatorBillingEnable()) {

                                // With two observeOn calls the later one governs the subscriber,
                                // so onOperatorsLoaded runs on the main thread, where the fragment
                                // transaction is made.
                                networkClient.getOperatorsByCountry(AppPreferences.getCountryCode())
                                        .observeOn(rx.schedulers.Schedulers.io())
                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new rx.Subscriber() {

                                            public void onOperatorsLoaded(List<CountryOperator> operatorsData) {


                                                // The names array follows the list's order, so index
                                                // i chosen in the fragment maps to operators.get(i);
                                                // with operators [A, B], picking 1 saves B's name
                                                // and code.
                                                operators = operatorsData;
                                                operatorNames = new String[operatorsData.size()];

                                                for (int i = 0; i < operatorsData.size(); i++) {
                                                    operatorNames[i] = operatorsData.get(i).getOperatorName();
                                                }

                                                showOperatorFragment();
                                            }

                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable error) {
                                            }

                                            @Override
                                            public void onNext(Object result) {
                                                onOperatorsLoaded((List<CountryOperator>) result);
                                            }
                                        });
                            } else {
                                // operator billing is disabled, continue with an unknown operator
                                operatorListener.onPageChanged(-1);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable error) {
                        }

                        @Override
                        public void onNext(Object result) {
                            onCountryLoaded((CountryCode) result);
                        }
                    });
    }

    /**
     * The fragment is added with the listener and names; commit schedules the transaction rather
     * than running it at once.
     */
    private void showOperatorFragment() {

        OperatorSelectionFragment operatorFragment = OperatorSelectionFragment.newInstance(operatorListener, operatorNames);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.loginFragmentContainerView, operatorFragment, OperatorSelectionFragment.TAG)
                .commit();
    }

    /**
     * The JSON object is only written to the log; the web view receives the query string built
     * below from the same preference values.
     */
    private void launchPaybackWebView() {

        Intent webIntent = new Intent(this, SubscriptionWebViewActivity.class);
        JSONObject paybackMap = new JSONObject();

        try {

            paybackMap.put("hSubscriberId", AppPreferences.getMsisdnAlias());
            paybackMap.put("hMsisdn", AppPreferences.getMsisdn());
            paybackMap.put("hLanguage", AppPreferences.getDefaultLanguage());
            paybackMap.put("hOperator", AppPreferences.getOperatorCode());
            paybackMap.put("hAmount", 40);
            paybackMap.put("hValidity", 30);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodedString = paybackMap.toString();
        Log.e(TAG," paybackurl :https://api.example/payments/v2/payback?hSubscriberId=" + AppPreferences.getMsisdnAlias() + "hMsisdn="
                + AppPreferences.getMsisdn() + "hLanguage=" + AppPreferences.getDefaultLanguage() + "hOperator=" +
                AppPreferences.getOperatorCode() + "hAmount=40&hValidity=30&hTimeStamp=" + System.currentTimeMillis());
        // The base address comes from a system property with a default; each value is appended as
        // is, and the current time in milliseconds ends the query.
        webIntent.putExtra("url", System.getProperty("gallebex.payment.url", "https://api.example") + "/payments/v2/payback?hSubscriberId=" + AppPreferences.getMsisdnAlias() + "&hMsisdn="
                + AppPreferences.getMsisdn() + "&hLanguage=" + AppPreferences.getDefaultLanguage() + "&hOperator=" +
                AppPreferences.getOperatorCode() + "&hAmount=40&hValidity=30&hTimeStamp=" + System.currentTimeMillis());

        Log.e(TAG, "Escaped String :  " + encodedString.replace("\\", ""));


        startActivity(webIntent);
    }

    /**
     * The recharge address carries only the subscriber alias, number and operator code, with no
     * language, amount, validity or time.
     */
    public void launchRechargeWebView() {

        Intent webIntent = new Intent(this, SubscriptionWebViewActivity.class);

        String rechargeMap = System.getProperty("gallebex.payment.url", "https://api.example") + "/payments/v2/index.html?hSubscriberId=" +
                AppPreferences.getMsisdnAlias() + "&hMsisdn=" +
                AppPreferences.getMsisdn() + "&hOperator=" + AppPreferences.getOperatorCode();
        webIntent.putExtra("url", rechargeMap);

        startActivity(webIntent);
        // Analytics and the journey step are recorded after the web view is started.
        analyticsManager.trackSubscriptionWebView("OperatorSelection", "SubscriptionWebView");
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/OPERATOR_SELECTION_BUTTON_CLICK");
    }


}
