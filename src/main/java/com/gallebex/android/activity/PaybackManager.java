/*
 * Checks a user's points balance over HTTP and, based on that result and the stored plan state,
 * either shows a tappable popup leading to payment or operator selection, or falls back to a
 * rating prompt. checkPayback is the entry point: it subscribes to requestPayBackPoints, which
 * wraps checkPaybackPoints in an rx Observable whose OkHttp call returns an integer body. That
 * result reaches handlePointsResult on the main thread. shouldShowRating is a one-shot flag that
 * every rating path clears, so this manager shows the rating at most once. A popup counter kept in
 * AppPreferences limits how many times the popup appears.
 */
package com.gallebex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gallebex.android.R;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.Rating;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PaybackManager {
    /**
     * Ends at the parameter name; checkPaybackPoints appends "=" and the number.
     */
    private static String paybackCheckUrl = System.getProperty("gallebex.payment.url", "https://api.movieapp.example") + "/payments/v2/pbCheck?amount=175&msisdn";
    private static String logTag = "Payback";
    private HomeActivity activity;
    private FirebaseManager apiService;
    private boolean shouldShowRating;
    private AlertDialog dialog;
    /**
     * Used by handlePointsResult and checkPayback; showPaybackPopup builds its own Rating instead.
     */
    Rating rating;
    private AnalyticsTracker popupController;
    private Context context;

    public PaybackManager(HomeActivity activity, FirebaseManager apiService,
                          boolean shouldShowRating, AnalyticsTracker popupController,
                          Rating rating, Context context) {
        this.activity = activity;
        this.apiService = apiService;
        this.shouldShowRating = shouldShowRating;
        this.popupController = popupController;
        this.rating = rating;
        this.context = context;
    }

    /**
     * The threshold is strict: 161 points opens the popup, while 160 falls back to the rating
     * prompt if it is still pending.
     */
    private void handlePointsResult(int points) {
        if (points > 160) {
            showPaybackPopup();
        } else {
            if (shouldShowRating) {
                shouldShowRating = false;
                rating.showRatingAfter();
            }
        }
    }

    /**
     * Observable.create defers the work, so the HTTP request starts only on subscribe, once per
     * subscriber.
     */
    public rx.Observable<Integer> requestPayBackPoints(String msisdn) {
        Log.e(logTag, "requestforpayBackPoints(" + msisdn + ")");
        return rx.Observable.create(subscriber -> checkPaybackPoints(msisdn, subscriber));
    }

    public void showPaybackPopup() {
        Log.e(logTag, "payback-popup_before :" + AppPreferences.getPaybackPopupShowTime());
        // count is the previous stored value plus one and is saved before any decision.
        int count = AppPreferences.getPaybackPopupShowTime() + 1;
        AppPreferences.setPaybackPopupShowTime(count);
        // If the preference reads back as just written, a previous value of 3 makes the count 4:
        // the rating shows once and the popup block below is skipped.
        if (AppPreferences.getPaybackPopupShowTime() >= 4) {
            if (shouldShowRating) {
                shouldShowRating = false;
                Rating rating = new Rating(activity, apiService);
                rating.showRatingAfter();
            }

        }

        Log.e(logTag, "payback-popup_after :" + AppPreferences.getPaybackPopupShowTime());
        // With a previous value of 0, 1 or 2, the count is 1 to 3 and the popup shows, so the
        // first three calls display it.
        if (count >= 1 && AppPreferences.getPaybackPopupShowTime() < 4) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.LightDialogTheme);
            LayoutInflater inflater = LayoutInflater.from(activity);
            Log.e(logTag, "inflater :" + inflater);

            View view = inflater.inflate(R.layout.pay_back_point_popup, null);
            ImageView payBackPopup = (ImageView) view.findViewById(R.id.payback_popup);

            payBackPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no known operator, the user picks one first, with "payback" as the
                    // parent; the dialog closes either way.
                    if (AppPreferences.getOperatorName().isEmpty() || AppPreferences.getOperatorName().equals("UNKNOWN_OPERATOR")) {
                        Intent operatorSelection = new Intent(context, OperatorSelectionActivity.class);
                        operatorSelection.putExtra("parent", "payback");
                        context.startActivity(operatorSelection);
                        dialog.dismiss();
                    } else {
                        Intent webViewIntent = new Intent(activity, SubscriptionWebViewActivity.class);

                        // Any JSONException from these puts is only printed, so the flow
                        // continues.
                        JSONObject paybackParams = new JSONObject();
                        try {
                            paybackParams.put("hSubscriberId", AppPreferences.getMsisdnAlias());
                            paybackParams.put("hMsisdn", AppPreferences.getMsisdn());
                            paybackParams.put("hLanguage", AppPreferences.getDefaultLanguage());
                            paybackParams.put("hOperator", AppPreferences.getOperatorCode());
                            paybackParams.put("hAmount", 40);
                            paybackParams.put("hValidity", 30);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paybackParams.toString();
                        Log.e(logTag, " paybackurl :" +  System.getProperty("gallebex.payment.url", "https://api.movieapp.example") + "/payments/v2/payback?hSubscriberId=" + AppPreferences.getMsisdnAlias() +
                                "hMsisdn=" + AppPreferences.getMsisdn() +
                                "hLanguage=" + AppPreferences.getDefaultLanguage() +
                                "hOperator=" + AppPreferences.getOperatorCode() +
                                "hAmount=40&hValidity=30&" +
                                "hTimeStamp=" + System.currentTimeMillis());

                        // Amount and validity are fixed at 40 and 30; the millisecond timestamp
                        // makes each click's URL different.
                        String url = System.getProperty("gallebex.payment.url", "https://api.movieapp.example") + "/payments/v2/payback?hSubscriberId=" + AppPreferences.getMsisdnAlias() + "&" +
                                "hMsisdn=" + AppPreferences.getMsisdn() + "&" +
                                "hLanguage=" + AppPreferences.getDefaultLanguage() + "&" +
                                "hOperator=" + AppPreferences.getOperatorCode() + "&" +
                                "hAmount=40&hValidity=30&" +
                                "hTimeStamp=" + System.currentTimeMillis();


                        Log.e(logTag, "Escaped String :  " + paybackParams.toString().replace("\\", ""));
                        webViewIntent.putExtra("url", url);
                        activity.startActivity(webViewIntent);
                        // dialog is assigned below before show(), so by the time a click happens
                        // it normally holds this popup.
                        if (dialog != null) dialog.dismiss();
                    }
                    // Appends a click marker to the stored user journey on both branches.
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/PAYBACK_POP_CLICK");
                }
            });


            // The dialog is kept in a field so the click listener can dismiss it.
            dialog = builder.setView(view)
                    .create();

            dialog.show();

            // Marks the banner dismissed and records the display each time the popup is shown.
            AppPreferences.setDismissPaybackBanner(true);
            popupController.trackPaybackBanner();

        }

    }

    /**
     * Delivers exactly one integer through onNext, or an error. An empty MSISDN fails at once
     * without any network call.
     */
    void checkPaybackPoints(String msisdn, rx.Subscriber<? super Integer> observer) {
        if (TextUtils.isEmpty(msisdn)) {
            observer.onError(new NullPointerException("msisdn is null"));
            observer.onCompleted();
            return;
        }

        String requestUrl = paybackCheckUrl + "=" + msisdn;
        Log.e(logTag, "requestUrl: " + requestUrl);
        // Builds a new client on every call, with 20 s connect and write timeouts and a 30 s read
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(requestUrl)
                .addHeader("content-type", "application/json")
                .build();
        // enqueue runs the request on OkHttp's own thread and calls the observer from there;
        // checkPayback's observeOn moves the result to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(logTag, "exception failure: " + e);
                observer.onError(e);
                observer.onCompleted();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                try {
                    Log.e(logTag, "status for payback point: " + response.code());
                    // Only status 200 is parsed; its body must be a bare integer, so "240" gives
                    // onNext(240). Non-numeric text becomes an error.
                    if (response.code() == 200) {
                        try {
                            int result = Integer.parseInt(response.body().string());
                            Log.e(logTag, "responseBodyString :" + result);
                            observer.onNext(result);

                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                            observer.onError(new Exception("Call failed! responseCode: " + response.code() + ", responseBody: " + responseBody));
                        }

                        observer.onCompleted();
                    } else {
                        observer.onError(new Exception("Call failed! Response code: " + response.code()));
                        observer.onCompleted();
                    }

                } finally {
                    // The body is closed on every response path, including parse failures.
                    responseBody.close();
                }
            }
        });

    }


    /**
     * Checks the balance for the MSISDN stored in preferences.
     */
    public void checkPayback() {


        requestPayBackPoints(AppPreferences.getMsisdn())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, so a failed check shows neither the popup nor the
                    // rating.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                        Log.e(logTag, "integer :" + integer);
                        // Points matter only when no subscription days remain or the present pack
                        // is "Trial", matched without regard to case.
                        if (AppPreferences.getRemainingSubscriptionDays() == 0) {
                            handlePointsResult(integer);

                        } else if (AppPreferences.getPresentPack().equalsIgnoreCase("Trial")) {
                            handlePointsResult(integer);

                        } else {

                            // Subscribers on any other pack skip the popup and get at most one
                            // rating prompt.
                            if (shouldShowRating) {
                                shouldShowRating = false;
                                rating.showRatingAfter();
                            }
                        }
                    }
                });
    }
}
