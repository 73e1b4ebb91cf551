/*
 * Wraps OTP verification as an RxJava source. Each subscription POSTs the msisdn and the entered
 * code as JSON to verifyOtp and reports the reply to the subscriber on an OkHttp callback thread.
 * Status 200 yields the "alias" string from the response and status 500 yields a null item. Other
 * statuses, transport failures and unparsable replies end as errors.
 */
package com.gallebex.android.network;

import android.text.TextUtils;

import com.gallebex.android.utils.Log;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

final class VerifyOtpAction implements rx.Observable.OnSubscribe{
    private final String msisdn,otp;
    private VerifyOtpAction(String msisdn,String otp){
        this.msisdn = msisdn;
        this.otp = otp;
    }

    public static rx.Observable.OnSubscribe create(String msisdn,String otp){
        return new VerifyOtpAction(msisdn,otp);
    }

    @Override
    public void call(Object stringSubscriber) {
        final rx.Subscriber subscriber = (rx.Subscriber) stringSubscriber;

        // msisdn is checked before otp, so when both are empty the error names msisdn.
        if(TextUtils.isEmpty(msisdn)){
            subscriber.onError(new NullPointerException("msisdn is null"));
            subscriber.onCompleted();
        }else if(TextUtils.isEmpty(otp)){
            subscriber.onError(new NullPointerException("otp is null"));
            subscriber.onCompleted();
        }else{
            String requestUrl = System.getProperty("gallebex.otp.url", "https://api.streaming.example") + "/verifyOtp";
            Log.e(OtpApiClient.TAG, "requestUrl: "+ requestUrl);

            // Built per subscription, with 20 s connect and write timeouts and a 30 s read
            // timeout.
            final OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();


            MediaType JSON = MediaType.parse("application/json");
            // Gson's JsonObject quotes and escapes the values, so for msisdn 123 and otp 4567 the
            // body is {"msisdn":"123","otp":"4567"}.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("msisdn", msisdn);
            jsonObject.addProperty("otp", otp);
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
            final Request request = new Request.Builder()
                    .url(requestUrl)
                    .post(requestBody)
                    .addHeader("content-type", "application/json")
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closing the body here covers every branch, including exceptions thrown while
                    // reading it.
                    try (ResponseBody responseBody = response.body()) {
                        int responseCode = response.code();
                        Log.e(OtpApiClient.TAG, "status: "+ responseCode);
                        if(responseCode == 200){
                            // This is the body opened in the try header; it is one-shot, so it is
                            // read only this once.
                            final String responseBodyStr = response.body().string();
                            Log.e(OtpApiClient.TAG, "responseBody: "+ responseBodyStr);
                            try {
                                // A reply of {"alias":"abc"} emits "abc"; bad JSON or a missing
                                // alias key is caught and sent as onError.
                                final JSONObject jsonObject = new JSONObject(responseBodyStr);
                                final String alias = jsonObject.getString("alias");
                                subscriber.onNext(alias);
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(new Exception("Call failed! responseCode: " + response.code() + ", responseBody: " + responseBody));
                            }
                            subscriber.onCompleted();
                        }else if(responseCode==500){
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }else{
                            // Every other status, 4xx included, ends in an error that carries the
                            // code.
                            subscriber.onError(new Exception("Call failed! responseCode: " + response.code()));
                            subscriber.onCompleted();
                        }
                    }
                }
            });
        }
    }
}
