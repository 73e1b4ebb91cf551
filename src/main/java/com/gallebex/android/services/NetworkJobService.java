/*
 * When the device is online, the service initializes the SoldaTec manager and then asks it for the
 * remaining days. Each value that request emits starts two things: a product-pack lookup that
 * stores the current pack in AppPreferences, and a JSON POST of the stored subscriber profile. The
 * steps are chained through nested RxJava subscribers, so nothing after initialization starts
 * unless initialize completes. The static AppPreferences getters used along the chain rely on
 * PreferenceManager.init having run first in onStartJob.
 */
package com.gallebex.android.services;

import com.gallebex.android.soldatec.SoldaTecManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.PreferenceManager;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkJobService extends JobService {
    public static String logTag = "NetworkJobService";
    AppPreferences userData;
    NetworkConnectionUtil connectionUtil;

    /**
     * PreferenceManager.init must come before anything that reads AppPreferences. Returning false
     * tells the dispatcher that no work is pending, so jobFinished is never called for this job.
     */
    @Override public boolean onStartJob(JobParameters params) {
        PreferenceManager.init(this);
        userData = new AppPreferences(this);
        connectionUtil = new NetworkConnectionUtil(this);
        // The chain starts only when the static connectivity check reports a connection. Otherwise
        // the job ends having done nothing.
        if (NetworkConnectionUtil.isConnected())
            initializeSoldaTec();

        return false;
    }

    @Override public boolean onStopJob(JobParameters params) {
        return false;
    }

    private void initializeSoldaTec() {
        // Each step runs on the Schedulers.io() pool and delivers its callbacks on the Android main
        // thread.
        SoldaTecManager.initialize(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                    Log.e(logTag, "OnCompleted called in initializePA after calling PAManager.initialize()");

                    // This request is made only from onCompleted of initialize. A failed
                    // initialization reaches the onError below, which only logs, so this step
                    // never runs in that case.
                    SoldaTecManager.getRemainingDays()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Log.e(logTag, "OnCompleted called in initializePA after calling PAManager.initialize()");

                            }

                            @Override public void onError(Throwable throwable) {
                                Log.e(logTag, "onError: Failed to initialize Pan Access DRM - " + throwable);
                            }

                            @Override public void onNext(Object data) {
                                // The emitted value is cast to Integer. Any other type throws
                                // ClassCastException inside this onNext.
                                Integer remainingDays = (Integer) data;
                                Log.e(logTag, "PAManager getOrders onNext");
                                // The pack lookup is subscribed without subscribeOn or observeOn,
                                // so its callbacks run on whatever thread FirebaseManager's
                                // observable uses. The POST at sendUserDataIfConnected starts
                                // right after this subscription and does not wait for the pack, so
                                // it may carry the pack stored by an earlier run.
                                new FirebaseManager().getProductPack(AppPreferences.getSubProdId())
                                    .subscribe(new Subscriber() {
                                        @Override public void onCompleted() {

                                        }

                                        @Override public void onError(Throwable throwable) {

                                        }

                                        @Override public void onNext(Object data) {
                                            String pack = (String) data;
                                            // A subscription product id of 0 stores "TRIAL"
                                            // whatever pack was fetched. For example, with id 0
                                            // and pack "GOLD" it stores "TRIAL"; with id 5 it
                                            // stores "GOLD".
                                            if (AppPreferences.getSubProdId() == 0)
                                                AppPreferences.setPresentPack("TRIAL");
                                            else
                                                AppPreferences.setPresentPack(pack);
                                            // This flag is set on both branches, whenever a pack
                                            // value arrives.
                                            AppPreferences.setProductIdPresent(true);
                                        }
                                    });

                                sendUserDataIfConnected();
                            }

                            void sendUserDataIfConnected() {
                                // This uses the context overload of the check, so connectivity is
                                // tested again at the moment of the POST rather than relying on
                                // the check made at job start.
                                if (NetworkConnectionUtil.isConnected(NetworkJobService.this)) {
                                    // The blocking HTTP call runs on the Schedulers.io() pool, not
                                    // on the main thread.
                                    createUserDataRequest()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe();
                                }
                            }
                        });
                }

                @Override public void onError(Throwable throwable) {
                    Log.e(logTag, "onError: Failed to initialize Pan Access DRM - " + throwable);
                }

                @Override public void onNext(Object object) {
                    Void unused = (Void) object;
                }
            });
    }

    // Posts the stored subscriber profile to the backend; the response is ignored.
    private Observable createUserDataRequest() {
        // The body runs once for each subscription. It never calls onNext, onCompleted or onError,
        // so the bare subscribe() in sendUserDataIfConnected receives no events.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override public void call(Subscriber<? super Object> subscriber) {
                JSONObject param = new JSONObject();
                try {
                    // If any put throws JSONException, the keys after it are left out. The request
                    // is still sent with whatever keys were added.
                    param.put("subscriberId", AppPreferences.getMsisdnAlias());
                    param.put("msisdn", AppPreferences.getMsisdn());
                    param.put("operator", AppPreferences.getOperatorName());
                    param.put("defaultLanugage", AppPreferences.getDefaultLanguage());
                    param.put("remainingSubsDays", AppPreferences.getRemainingSubscriptionDays());
                    param.put("subsPack",AppPreferences.getPresentPack());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(logTag, "send User data : " + param.toString());
                OkHttpClient client = new OkHttpClient();
                MediaType mediaType = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(mediaType, param.toString());
                // The base URL comes from the system property gallebex.userdata.url, falling back
                // to the built-in default when that property is unset. The fixed path is appended
                // to it.
                Request request = new Request.Builder()
                    .url(System.getProperty("gallebex.userdata.url", "https://developer.example") + "/appEvent/schedule/userPost")
                    .post(body)
                    .addHeader("content-type", "application/json")
                    .build();

                try {
                    // The response is discarded. An IOException is only printed, so a failed POST
                    // ends without any signal to the subscriber.
                    client.newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
