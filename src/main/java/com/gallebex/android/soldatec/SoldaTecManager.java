/*
 * Wraps calls to the SoldatecDrm library in RxJava 1 Observables for three tasks: reading the
 * subscription order to work out remaining days, logging in and verifying credentials, and
 * fetching a movie's key into its key file. Each Observable starts its library call only when
 * subscribed. It turns the library's success, failure and timeout callbacks into onNext, onError
 * and onCompleted. Results go to AppPreferences: validity, product id, remaining and previous
 * remaining days, a refresh-keys flag, a verified flag and the list of movies whose keys were not
 * updated. Only initialize calls init and sets login credentials.
 */
package com.gallebex.android.soldatec;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.crashlytics.android.answers.LevelStartEvent;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.soldatec.Answer;
import com.gallebex.android.model.soldatec.Order;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.ICasFunctionCaller;
import com.soldatec.android.drm.SoldatecDrm;

import rx.Observable;
import rx.Subscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SoldaTec Manager to help initialise SoldaTec DRM and provide functionality for obtaining/updating keys.
 */
public class SoldaTecManager {
    /**
     * Each subscription calls the "getOrders" function once with no parameters. It then emits a
     * single whole number of remaining days, never negative, and completes. A library failure or
     * timeout becomes onError.
     */
    public static Observable<Integer> getRemainingDays() {
        return Observable.create(subscriber -> {

            Log.e("[PAManager] ", "getOrders  Calling ");

            SoldatecDrm.getInst().callCasFunction(new ICasFunctionCaller() {
                        @Override
                        public void onSuccess(Activity activity, JSONObject casResult) {
                            Log.e("[PAManager] ", "getOrders onSuccess " + casResult);

                            Gson gson = new GsonBuilder().create();
                            // Gson maps the whole result JSON onto Order. Only the first entry of
                            // its answer list is used, and a disabled first entry leaves days at
                            // 0.
                            Order orders = gson.fromJson(casResult.toString(), Order.class);

                            double days = 0;
                            long activationTime = 0;
                            if (null != orders) {
                                if (null != orders.answer && !orders.answer.isEmpty() && orders.answer.size() > 0) {
                                    if (!orders.answer.get(0).disabled) {
                                        double answerValidity;
                                        Answer answerFromOrder = orders.answer.get(0);
                                        try {
                                            // Both times are parsed in the device's default time
                                            // zone, and a ParseException is passed to onError.
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            Date date = null;
                                            date = formatter.parse(answerFromOrder.expiryTime);
                                            orders.answer.get(0).expiryTimeInLong = date.getTime();

                                            Date dates = formatter.parse(answerFromOrder.activationTime);
                                            activationTime = dates.getTime();
                                            Log.e("[PAManager] ", "activation time :" + activationTime);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            subscriber.onError(e);
                                        }
                                        try {
                                            if (orders.answer.get(0).expiryTimeInLong > 0) {
                                                // The subtraction and the division are both done on
                                                // longs, so the span is cut to whole days before it
                                                // becomes a double: 14 days and 23 hours gives 14.
                                                answerValidity = (orders.answer.get(0).expiryTimeInLong - activationTime) / (1000 * 60 * 60 * 24);

                                                Log.e("[PAManager] ", "Validity :" + answerValidity);

                                                // More than 14 days counts as paid and exactly 14 as
                                                // trial. Each Answers level-start event is logged
                                                // only while its preference flag is unset, so later
                                                // calls do not log it again.
                                                if (answerValidity > 14) {
                                                    if (!AppPreferences.isAnswerPaidUser()) {
                                                        com.crashlytics.android.answers.Answers.getInstance().logLevelStart(new LevelStartEvent().putLevelName("PAID_USER"));

                                                        AppPreferences.setAnswerPaidUser(true);
                                                    }

                                                } else if (answerValidity == 14) {
                                                    if (!AppPreferences.isAnswerTrialUser()) {
                                                        com.crashlytics.android.answers.Answers.getInstance().logLevelStart(new LevelStartEvent().putLevelName("TRIAL_USER"));

                                                        AppPreferences.setAnswerTrialUser(true);
                                                    }
                                                }
                                                AppPreferences.setValidity((int) answerValidity);
                                                // A productId that is not a number makes parseInt
                                                // throw. The catch below logs it, and days stays 0.
                                                AppPreferences.setSubProdId(Integer.parseInt(answerFromOrder.productId));
                                                Log.e("[PAManager] ", " product id :" + answerFromOrder.productId);

                                                // remaining days
                                                long nowTimemiliseconds = System.currentTimeMillis();
                                                long remainingTimeMilisec = answerFromOrder.expiryTimeInLong - System.currentTimeMillis();
                                                Log.e("[PAManager] ", "getOrders  days: " + answerFromOrder.expiryTimeInLong + "::" + nowTimemiliseconds + "::" + remainingTimeMilisec);

                                                // Uses double division and rounds up, so any part of
                                                // a day left counts as a full day: 36 hours
                                                // remaining gives 2. After expiry the value is zero
                                                // or negative.
                                                days = Math.ceil(remainingTimeMilisec / (1000.0 * 3600 * 24));
                                            }
                                        } catch (Exception e) {
                                            Log.e("[PAManager] ", "Error : " + e);
                                        }
                                    }
                                }
                            }

                            Log.e("[PAManager] ", "getOrders days: " + days);

                            // Set remaining days
                            Log.e("[PAManager] ", "Ravi >>> previous remainingDays : " + AppPreferences.getPrevRemainingSubscriptionDays());
                            // Overwritten on every successful call, even when no valid answer was
                            // found and days is 0.
                            AppPreferences.setRemainingSubscriptionDays((int) days);

                            // Keys are flagged for refresh only when the day count grew since the
                            // last stored value, e.g. from 3 to 30. An equal or smaller count
                            // clears the flag.
                            if (AppPreferences.getPrevRemainingSubscriptionDays() < (int) days) {
                                AppPreferences.setRefreshKeys(true);
                            } else {
                                AppPreferences.setRefreshKeys(false);
                            }

                            // Saved only after the comparison, so the next call compares against
                            // this result.
                            AppPreferences.setPrevRemainingSubscriptionDays((int) days);

                            Log.e("[PAManager] ", "remaining days :" + AppPreferences.getRemainingSubscriptionDays() + "previous remaing days" + AppPreferences.getPrevRemainingSubscriptionDays());

                            // return onNext
                            if (days <= 0) {
                                subscriber.onNext(0);
                            } else {
                                subscriber.onNext((int) Math.ceil(days));
                            }

                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure(Activity activity, CasError casError) {
                            // Reads casError.message directly, unlike updateKeyForMovie, which
                            // checks casError for null first.
                            Log.e("[PAManager] ", "getOrders onFailure " + casError.message);
                            subscriber.onError(new Throwable(casError.message));
                        }

                        @Override
                        public void onTimeout(Activity activity) {
                            Log.e("[PAManager] ", "getOrders  onTimeout ");
                            subscriber.onError(new TimeoutException());
                        }
                    }, null, "getOrders", null, null,
                    100,
                    10000);
        });
    }

    /**
     * Initializes and verifies the SoldaTec DRM
     *
     * @param context Context reference required for initialization
     * @return Observable that completes once the verification has finished.
     */
    public static Observable<Void> initialize(Context context) {
        AppPreferences prefs = new AppPreferences(context);
        // Read here only for logging. The subscription reads it again, so a value saved between
        // creation and subscription is the one used.
        final String msisdnAlias = AppPreferences.getMsisdnAlias();

        Log.e("[PAManager] ", " Initialize with msidnAlias " + msisdnAlias);

        Log.e("[PAManager] ", " verifyLoginCredentials with msidnAlias " + msisdnAlias + " isLoginCredentialsSet : " + SoldatecDrm.getInst().isLoginCredentialsSet());
        // With the raw OnSubscribe type, call receives an Object, which is cast back to a
        // Subscriber before the login steps run.
        return Observable.create(new Observable.OnSubscribe() {
            public void verifyLogin(Subscriber<? super Void> subscriber) {
                final String msisdnAlias = AppPreferences.getMsisdnAlias();
                // When offline, an error is sent to the subscriber.
                if (!NetworkConnectionUtil.isConnected(context)) {
                    subscriber.onError(new Throwable("Not connected to internet"));
                    subscriber.onCompleted();
                }
                try {
                    Log.e("[PAManager] ", " verifyLoginCredentials with msidnAlias " + msisdnAlias + " isLoginCredentialsSet : " + SoldatecDrm.getInst().isLoginCredentialsSet());

                    // The library is initialised and given credentials only while it reports no
                    // login credentials set; otherwise the subscription goes straight to
                    // verification.
                    if (!SoldatecDrm.getInst().isLoginCredentialsSet()) {
                        SoldatecDrm.getInst().init(context, "Reelbox", "Reelbox", "v3.2.5", "Jelly_Bean_API_16", 7);
                        SoldatecDrm.getInst().setLoginCredentials(msisdnAlias, null);
                    }

                    // The verified flag is set before the verification outcome is known. It is
                    // cleared only when init, setting the credentials or starting verification
                    // throws.
                    AppPreferences.setPaVerified(true);
                    runVerification(subscriber);
                } catch (Exception e) {
                    subscriber.onCompleted();
                    e.printStackTrace();
                    AppPreferences.setPaVerified(false);
                    Log.e("[PAManager] ", " verifyLoginCredentials onError" + e.toString());
                }
            }

            @Override
            public void call(Object subscriber) {
                verifyLogin((Subscriber<? super Void>) subscriber);
            }
        });
    }

    /**
     * Method for updating / obtaining new drmkeys of an installed movie(send over SoldaTec)
     *
     * @param localMovie   Local Movie whose DRM Keys needs to be refreshed
     * @param forceRefresh whether a failed key request is reported as an error
     * @return Observable that emits the movie id(String) to notify that the key is successfully updated.
     */
    public static synchronized Observable<String> updateKeyForMovie(LocalMovie localMovie, boolean forceRefresh) {
        // The null and empty checks throw at call time, before any Observable exists. The lock
        // covers only these checks and building the Observable, not the key request, which runs on
        // subscription. That request calls "getVodKey" with the trimmed movie id as vodId. A
        // successful answer is decoded from hex and written to key.drmdata next to the playback
        // file.
        Log.e("[PAManager] ", "updateKeyForMovie: " + localMovie);
        if (localMovie == null) {
            throw new NullPointerException("localMovie is null");
        }
        if (TextUtils.isEmpty(localMovie.getMovieDirectoryPath())) {
            throw new NullPointerException("localMovie localPath is null");
        }
        if (TextUtils.isEmpty(localMovie.getMovieId())) {
            throw new NullPointerException("localMovie id is null");
        }
        Log.i("[PAManager] ", "Calling SoldatecDrm for updating key for movie with id : " + localMovie.getMovieId());
        return Observable.create(subscriber -> {
            HashMap<String, String> paramsHashMap = new HashMap<>();
            paramsHashMap.put("vodId", localMovie.getMovieId().trim());
            Log.e("[PAManager] ", "vodID Key :" + localMovie.getMovieId().trim());

            SoldatecDrm.getInst().callCasFunction(new ICasFunctionCaller() {
                @Override
                public void onSuccess(Activity activity, JSONObject casResult) {
                    // Failure paths in these callbacks add the movie id to the un-updated list in
                    // AppPreferences, and a successful write removes it.
                    byte[] keyData = new byte[2048];
                    try {
                        // The "answer" field holds the key as a hex string, so "0aff" becomes the
                        // two bytes 0x0a and 0xff.
                        keyData = decodeHex(casResult.getString("answer"));
                        Log.i("[PAManager] ", "KeyData : " + keyData);
                    } catch (JSONException e) {
                        Log.i("[PAManager] ", "JSONException : " + e);
                        AppPreferences.addUnUpdatedSharedMovie(localMovie.getMovieId());
                        subscriber.onError(e);
                    }
                    // The key file is placed in the parent directory of the playback URL, not in
                    // getMovieDirectoryPath.
                    String fullPath = localMovie.getPlaybackURL();

                    File movieFile = new File(fullPath);
                    String moviesdir = movieFile.getParent();
                    Log.e("[PAManager] ", "playbackfile :" + moviesdir);

                    Log.e("[PAManager] ", "localMovie.movieDir : " + localMovie.getPlaybackURL());
                    File movieDirFFILE = new File(moviesdir);
                    Log.e("[PAManager] ", "movieDirFFILE :" + movieDirFFILE.getName() + "(" + movieDirFFILE + ")");
                    if (!movieDirFFILE.exists()) {
                        AppPreferences.addUnUpdatedSharedMovie(localMovie.getMovieId());
                        subscriber.onError(new NullPointerException("movieDirFile not available"));
                    }

                    File keyFile = new File(movieDirFFILE, "key.drmdata");
                    Log.e("[PAManager] ", "drmdatafile  :" + keyFile.getName());

                    FileOutputStream fosKey;
                    try {
                        if (keyFile != null) {
                            // FileOutputStream replaces any existing contents of the key file with
                            // the new key.
                            fosKey = new FileOutputStream(keyFile);
                            fosKey.write(keyData);
                            fosKey.flush();
                            fosKey.close();

                            AppPreferences.removeUnUpdatedSharedMovie(localMovie.getMovieId());
                            // Emits the movie id once the key is on disk.
                            subscriber.onNext(localMovie.getMovieId());

                            Log.i("[PAManager] ", "Successfully updated DRM keys for movie = " + localMovie.getMovieId());
                        } else {
                            AppPreferences.addUnUpdatedSharedMovie(localMovie.getMovieId());
                            subscriber.onError(new NullPointerException("key.drmdata not available"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppPreferences.addUnUpdatedSharedMovie(localMovie.getMovieId());
                        subscriber.onError(e);
                    }

                    subscriber.onCompleted();
                }

                @Override
                public void onFailure(Activity activity, CasError casError) {
                    String errorMessage = null;
                    if (casError != null) {
                        errorMessage = casError.message;
                    } else {
                        errorMessage = "Unknown Error";
                    }
                    Log.e("[PAManager] ", "errorMessage: " + errorMessage);

                    // Without forceRefresh, a failure only completes the stream, so subscribers
                    // see neither an id nor an error. With it, the library's message, or fixed
                    // text when that message is empty, becomes the error.
                    if (forceRefresh) {
                        if (TextUtils.isEmpty(errorMessage)) {
                            subscriber.onError(new Throwable("Exception in SoldatecDrm callCasFunction"));
                        } else {
                            subscriber.onError(new Throwable(errorMessage));
                        }
                    }
                    AppPreferences.addUnUpdatedSharedMovie(localMovie.getMovieId());
                    subscriber.onCompleted();
                }

                @Override
                public void onTimeout(Activity activity) {
                    // The message carries the movie id and title so a timeout can be traced to its
                    // movie.
                    String errorMessage = "Timeout. No response received. " + localMovie.getMovieId() + " : " + localMovie.getTitle();
                    AppPreferences.addUnUpdatedSharedMovie(localMovie.getMovieId());
                    subscriber.onError(new SocketTimeoutException(errorMessage));
                    subscriber.onCompleted();
                }
            }, null, "getVodKey", paramsHashMap, null,
                    100,
                    10000);
        });
    }

    /**
     * Converts hex string into byte array.
     * Used to turn the SoldaTec key data back into the bytes written to the key file.
     *
     * @param s String from SoldaTec
     * @return byte array
     */
    private static byte[] decodeHex(String s) {
        // Reads two characters per byte, the first as the high nibble: "7f01" has length 4 and
        // gives the 2 bytes 0x7f and 0x01. With an odd length, the last charAt(i + 1) throws
        // StringIndexOutOfBoundsException.
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // The byte cast keeps the low 8 bits, so "ff" becomes -1.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Method to verify SoldaTec DRM.
     */
    private static void runVerification(Subscriber<? super Void> subscriber) {
        // Starts credential verification on the Android main thread through an inner Observable.
        // The outcome goes to the subscriber passed in, not to the inner one: success completes
        // it, a CasError becomes CasErrorException, and a timeout becomes TimeoutException. The
        // method returns at once without waiting for the result.
        Observable.create((Observable.OnSubscribe) innerSubscriber ->
                SoldatecDrm.getInst().verifyLoginCredentials(
                        new ICasFunctionCaller() {
                            @Override
                            public void onSuccess(Activity activity, JSONObject casResult) {

                                subscriber.onCompleted();
                                Log.e("[PAManager] ", "verifyLoginCredentials onSuccess " + casResult);

                            }

                            @Override
                            public void onFailure(Activity activity, CasError casError) {
                                subscriber.onError(new CasErrorException(casError));
                                Log.e("[PAManager] ", "verifyLoginCredentials onFailure " + casError.message);
                            }

                            @Override
                            public void onTimeout(Activity activity) {
                                subscriber.onError(new TimeoutException("SoldaTec DRM initialization timed out"));
                                Log.e("[PAManager] ", "verifyLoginCredentials onTimeout ");
                            }
                        },
                        null,
                        null,
                        100,
                        10000
                )
        ).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Carries the library's CasError so that its message reaches onError handlers. With a null
     * CasError, getMessage falls back to RuntimeException's message, which is null because no
     * message is passed to the superclass.
     */
    private static class CasErrorException extends RuntimeException {
        private CasError casError;

        public CasErrorException(CasError error) {
            this.casError = error;
        }

        @Override
        public String getMessage() {
            return casError != null ? casError.message : super.getMessage();
        }
    }
}
