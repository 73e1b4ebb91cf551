/*
 * Turns a request for a call-delivered one-time password into an RxJava source. Each subscription
 * sends one GET to the getCallOtp endpoint for the held msisdn and reports the outcome to the
 * subscriber. An empty msisdn fails at once without a request. Otherwise the outcome arrives later
 * on an OkHttp callback thread, as true for status 200 or as an error for anything else.
 */
package com.gallebex.android.network;

import android.text.TextUtils;

import com.gallebex.android.utils.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class CallOtpAction implements rx.Observable.OnSubscribe{
    private final String msisdn;
    private CallOtpAction(String msisdn){
        this.msisdn = msisdn;
    }

    public static rx.Observable.OnSubscribe create(String msisdn){
        return new CallOtpAction(msisdn);
    }

    @Override
    public void call(Object stringSubscriber) {
        final rx.Subscriber subscriber = (rx.Subscriber) stringSubscriber;

        // TextUtils.isEmpty covers both null and "", so either case ends here with an error.
        if(TextUtils.isEmpty(msisdn)){
            subscriber.onError(new NullPointerException("msisdn is null"));
            subscriber.onCompleted();
        }else{
            // The base URL comes from the gallebex.otp.url system property, falling back to the
            // built-in host when it is unset.
            String requestUrl = System.getProperty("gallebex.otp.url", "https://api.streaming.example") + "/getCallOtp?msisdn=" + msisdn;
            Log.e(OtpApiClient.TAG, "requestUrl: "+ requestUrl);

            // A fresh client is built for every subscription, with 20 s to connect or write and 30
            // s to read.
            final OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            final Request request = new Request.Builder()
                    .url(requestUrl)
                    .addHeader("content-type", "application/json")
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(OtpApiClient.TAG, "exception failure: "+ e);
                    Log.d("MobileFB", "request call otp onFailure");
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("MobileFB", "request call otp onResponse");
                    try (ResponseBody responseBody = response.body()) {
                        Log.e(OtpApiClient.TAG, "status: "+ response.code());
                        // Only exactly 200 counts as success and the body is never read, so a 201
                        // or 204 still ends as an error.
                        if(response.code()==200){
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }else{
                            subscriber.onError(new Exception("Call failed! Response code: " + response.code()));
                            subscriber.onCompleted();
                        }
                    }
                }
            });
        }
    }
}
