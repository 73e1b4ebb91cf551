/*
 * Applies a code entered by the user as a prepaid voucher first and, when that path fails, as a
 * coupon sent as a JSON POST, reporting the outcome through an ErrorListener. rechargeWithVoucher
 * limits attempts with a daily counter kept in CouponPrefs, fetches an auth token, then calls the
 * voucher API. Any token or voucher failure goes to checkCoupon, which subscribes on the io
 * scheduler to an Observable whose subscription runs the blocking fetchCoupons request. On either
 * success the remaining subscription days are refreshed and the current product pack is written to
 * AppPreferences, while a failed coupon check raises the attempt counter.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.gallebex.android.callbacks.ErrorListener;
import com.gallebex.android.model.mobiotics.MobioticsVoucherPayment;
import com.gallebex.android.network.ApiClient;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.network.MobioticsTokenRepository;
import com.gallebex.android.network.RegisterService;
import com.gallebex.android.network.VoucherService;
import com.gallebex.android.soldatec.SoldaTecManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.CouponPrefs;
import com.gallebex.android.utils.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the context, preferences and listener used by all callbacks; each call builds its own
 * HTTP client and API wrappers, so no request state is kept between calls.
 */
public class CouponManager {
    /**
     * Used for AppPreferences, the limit Toast and the app events logger.
     */
    public Context context;
    private AppPreferences appPreferences;
    /**
     * The only result channel for rechargeWithVoucher, which returns void: onComplete after a
     * voucher or coupon success, onError after a coupon failure or when the attempt limit is hit.
     */
    private ErrorListener errorListener;

    CouponManager(Context context, ErrorListener errorListener) {
        this.context = context;
        appPreferences = new AppPreferences(context);
        this.errorListener = errorListener;
    }

    /**
     * Wraps fetchCoupons in a cold Observable: nothing is sent until subscription, and each
     * subscription repeats the HTTP request on the subscribing thread.
     */
    private rx.Observable createCouponObservable(String subscriberId, String couponId) {
        return rx.Observable.create(CouponOnSubscribe.of(this, subscriberId, couponId));
    }

    /**
     * Logs an added-payment-info event through the Facebook app events logger, tagged with
     * subscriber alias, phone number and language; Mode is fixed to COUPON even when called from
     * the voucher success path.
     */
    private void logAddPaymentInfo() {
        AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        params.putString("SubscriberId", appPreferences.getMsisdnAlias());
        params.putString("PhoneNumber", appPreferences.getMsisdn());
        params.putString("Mode", "COUPON");
        params.putString("Language", appPreferences.getDefaultLanguage());
        appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, params);
    }

    /**
     * Blocking POST that asks the coupon endpoint to apply the coupon until the end of the current
     * subscription, then pushes the parsed reply or an error to the given subscriber; it must run
     * off the main thread, which checkCoupon arranges with subscribeOn.
     */
    void fetchCoupons(String subscriberId, String couponId, rx.Subscriber subscriber) {

        int validityDays = appPreferences.getRemainingSubscriptionDays();

        // The end time is now plus the remaining subscription days; adding to DAY_OF_MONTH rolls
        // over into later months, so 10 days added near a month's end lands in the next month at
        // the same clock time.
        Calendar inst = Calendar.getInstance();
        inst.setTimeInMillis(System.currentTimeMillis());
        inst.add(Calendar.DAY_OF_MONTH, validityDays);
        Log.d("Mobiotics", "CALENDAR TIME : " + inst.getTime());

        // No time zone is given to SimpleDateFormat, so the end time is written in the device
        // default zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String endTime = dateFormat.format(inst.getTime()); //YYYY-MM-DD HH:MM:SS
        Log.d("Mobiotics", "End time : " + endTime);

        JSONObject objCouponSend = new JSONObject();
        try {

            objCouponSend.put("subscriberId", subscriberId);
            // org.json drops a key put with a null value, so the request body carries no startTime
            // field.
            objCouponSend.put("startTime", null);
            objCouponSend.put("endTime", endTime);
            objCouponSend.put("couponId", couponId);

        } catch (JSONException e) {
            e.printStackTrace();

        }

        Log.d("Mobiotics", "final Object sending : " + objCouponSend.toString());


        // A new client per call with 30-second connect, write and read limits; a stalled server
        // ends as an IOException that goes to onError below.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        MediaType JSON = MediaType.parse("application/json");

        RequestBody body = RequestBody.create(JSON, objCouponSend.toString());
        // The base URL comes from the gallebex.coupon.url system property, falling back to the
        // built-in host when it is unset.
        Request request = new Request.Builder()
                .url(System.getProperty("gallebex.coupon.url", "https://partnersdk.example") + "/payments/api/getCoupons.php")
                .post(body)
                .addHeader("content-type", "application/json")
                .build();

        try {

            // execute() blocks the calling thread until the full response arrives or the call
            // fails.
            Response response = client.newCall(request).execute();
            ResponseBody responseBody = response.body();
            String resp = responseBody.string();
            Log.d("Mobiotics", "response :" + resp);

            try {
                JSONObject jsonObject = new JSONObject(resp);
                Log.d("Mobiotics", "response Object:" + jsonObject);

                // Only status_code 100 counts as success and the whole reply object goes to
                // onNext; any other code, say 101, becomes a generic error that checkCoupon counts
                // as a failed attempt.
                if (jsonObject.getInt("status_code") == 100) {
                    Log.d("Mobiotics", "Success :");
                    logAddPaymentInfo();
                    subscriber.onNext(jsonObject);
                } else {
                    Log.d("Mobiotics", "Error  :");
                    subscriber.onError(new Throwable("Exception"));
                }


            } catch (JSONException e) {
                Log.e("Mobiotics", "JSON EXCEPTION");
                e.printStackTrace();
            }

        } catch (IOException e) {
            Log.e("Mobiotics", "io EXCEPTION");
            subscriber.onError(e);
            e.printStackTrace();

        }
    }

    /**
     * Applies a voucher code within a rolling one-day window that starts at the first attempt
     * after a reset and lasts 86,400 seconds.
     */
    void rechargeWithVoucher(String voucherCode) {

        long currentTimeMillis = System.currentTimeMillis();
        // Example: the first attempt at time T stores T; an attempt 90,000 seconds later exceeds
        // 86,400, so the count resets to 0 and the window restarts at that moment.
        long timeDiff = currentTimeMillis - CouponPrefs.getCouponAccessTime();
        long diffSeconds = timeDiff / 1000;
        Log.d("Mobiotics", "Diff seconds : " + diffSeconds);

        // The attempt counter is reset once a day has passed since the first attempt
        if (diffSeconds >= (24 * 60 * 60))
            CouponPrefs.setCouponApplyCount(0);

        int count = CouponPrefs.getCouponApplyCount();
        // A zero count marks the start of a new window, so only that attempt stamps the access
        // time.
        if (count == 0)
            CouponPrefs.setCouponAccessTime(currentTimeMillis);

        // The counter rises only in checkCoupon's onError, so counts 0 to 5 may try again and this
        // branch is taken once six failures are recorded; it shows a toast and reports an error
        // without any network call.
        if (count > 5) {
            Toast.makeText(context, "You made 5 wrong attempts. Try again after a day.", Toast.LENGTH_LONG).show();
            errorListener.onError(new Throwable("More than five attempts"));
        } else {
            // The voucher call needs a token, so it is fetched first on the io scheduler and its
            // result handled on the main thread.
            RegisterService retrofitInterface = MobioticsTokenRepository.getRetrofit().create(RegisterService.class);
            MobioticsTokenRepository mobioticsTokenRepository = new MobioticsTokenRepository(retrofitInterface);
            mobioticsTokenRepository.fetchTokenIfRequired()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(final Throwable e) {
                            // A token failure skips the voucher API and tries the code as a coupon
                            // instead.
                            checkCoupon(voucherCode);
                            Log.e("Mobiotics", "onError: Failed to get Mobiotics Auth Token " + e.getMessage());
                        }

                        @Override
                        public void onNext(String s) {
                            Log.e("Mobiotics", "fetchAndStoreMobioticsToken: Successfully got the Mobiotics Auth Token");

                            // The token s emitted above is passed with the subscriber alias and
                            // the code to the voucher payment call.
                            VoucherService voucherService = ApiClient.getRetrofit().create(VoucherService.class);
                            ApiClient apiClient = new ApiClient(voucherService);

                            apiClient.fetchVoucherPayment(appPreferences.getMsisdnAlias(), voucherCode, s)
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new rx.Subscriber<MobioticsVoucherPayment>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed voucher request also falls back to the
                                            // coupon check.
                                            checkCoupon(voucherCode);
                                            Log.e("Mobiotics", "Voucher recharge failed " + e);
                                        }

                                        @Override
                                        public void onNext(MobioticsVoucherPayment voucherPayment) {
                                            // A reply carrying an error field is handled like a
                                            // failure and falls back; a null reply takes the
                                            // success branch.
                                            if (voucherPayment != null && voucherPayment.getError() != null) {
                                                checkCoupon(voucherCode);
                                                Log.e("Mobiotics", "Voucher recharge error : " + voucherPayment.getReason());
                                            } else {
                                                logAddPaymentInfo();
                                                // Refreshes the remaining subscription days, then
                                                // reads the pack name for the current subscription
                                                // product id.
                                                SoldaTecManager.getRemainingDays()
                                                        .subscribeOn(rx.schedulers.Schedulers.io())
                                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                        .subscribe(new rx.Subscriber<Integer>() {
                                                            @Override
                                                            public void onCompleted() {
                                                                Log.e("Mobiotics", "onCompleted: getOrders Pan Access DRM ");
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                Log.e("Mobiotics", "onError: Failed to getOrders Pan Access DRM - " + e);
                                                            }

                                                            @Override
                                                            public void onNext(Integer remainingDays) {
                                                                Log.e("Mobiotics", "PAManager getOrders onNext : ");
                                                                FirebaseManager firebaseManager = new FirebaseManager();
                                                                firebaseManager.getProductPack(appPreferences.getSubProdId())
                                                                        .subscribe(new rx.Subscriber<String>() {
                                                                            @Override
                                                                            public void onCompleted() {

                                                                            }

                                                                            @Override
                                                                            public void onError(Throwable e) {
                                                                            }

                                                                            @Override
                                                                            public void onNext(String productList) {
                                                                                // Product id 0 is stored as the TRIAL pack and any
                                                                                // other id as the name returned by FirebaseManager;
                                                                                // in both cases the product is marked present.
                                                                                if (appPreferences.getSubProdId() == 0) {
                                                                                    appPreferences.setPresentPack("TRIAL");
                                                                                } else {
                                                                                    appPreferences.setPresentPack(productList);
                                                                                }
                                                                                appPreferences.setProductIdPresent(true);
                                                                            }
                                                                        });
                                                            }
                                                        });

                                                // Called right after subscribing, and the refresh
                                                // results come back later on this same main thread,
                                                // so the listener hears of success before the
                                                // remaining-days and pack refresh finishes.
                                                errorListener.onComplete();
                                            }
                                        }
                                    });


                        }
                    });

        }
    }

    // Falls back to the coupon API when the voucher could not be applied
    private void checkCoupon(String voucherCode) {
        // Subscribing on the io scheduler runs the blocking fetchCoupons request off the main
        // thread; results come back on the main thread.
        createCouponObservable(appPreferences.getMsisdnAlias(), voucherCode)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("Mobiotics", " ON NEXT error");
                        // Each coupon failure, whether a non-100 status or an IOException, adds
                        // one to the daily attempt counter read by rechargeWithVoucher.
                        CouponPrefs.setCouponApplyCount(CouponPrefs.getCouponApplyCount() + 1);
                        errorListener.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.d("Mobiotics", " ON NEXT success");

                        // Same refresh as the voucher success path: remaining days first, then the
                        // product pack for the current product id.
                        SoldaTecManager.getRemainingDays()
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new rx.Subscriber<Integer>() {
                                    @Override
                                    public void onCompleted() {
                                        Log.e("Mobiotics", "onCompleted: getOrders Pan Access DRM ");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e("Mobiotics", "onError: Failed to getOrders Pan Access DRM - " + e);
                                    }

                                    @Override
                                    public void onNext(Integer remainingDays) {
                                        Log.e("Mobiotics", "PAManager getOrders onNext : ");
                                        FirebaseManager firebaseManager = new FirebaseManager();
                                        firebaseManager.getProductPack(appPreferences.getSubProdId())
                                                .subscribe(new rx.Subscriber<String>() {
                                                    @Override
                                                    public void onCompleted() {
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                    }

                                                    @Override
                                                    public void onNext(String productList) {
                                                        // As on the voucher path, product id 0 is stored as
                                                        // TRIAL and any other id as the returned pack name.
                                                        if(appPreferences.getSubProdId()==0){
                                                            appPreferences.setPresentPack("TRIAL");
                                                        }else{
                                                            appPreferences.setPresentPack(productList);
                                                        }
                                                        appPreferences.setProductIdPresent(true);
                                                    }
                                                });
                                    }
                                });

                        // As on the voucher path, the listener is told of success before the
                        // refresh finishes.
                        errorListener.onComplete();
                    }
                });
    }

}
