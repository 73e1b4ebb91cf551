/*
 * Schedules one-shot background jobs through Firebase JobDispatcher, checks storage permissions,
 * and wraps an HTTP post of the user's subscription details in an RxJava Observable.
 * galleBexJobScheduler and networkScheduler cancel any job with their tag before scheduling. The
 * tutorial job instead relies on replace-current and records its start in JobStatePrefs. The
 * user-data post does nothing until the returned Observable is subscribed, and then it runs on the
 * subscribing thread.
 */
package com.gallebex.android.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.JobStatePrefs;
import com.gallebex.android.services.GalleBexJobService;
import com.gallebex.android.services.NetworkJobService;
import com.gallebex.android.services.TutorialJobService;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import rx.Observable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeScreenUtils {

    /**
     * Cancels the job tagged "gallebex" and schedules it again, so repeated calls leave only one
     * job.
     */
    public static void galleBexJobScheduler(FirebaseJobDispatcher mDispatcher){

        mDispatcher.cancel("gallebex");

        Bundle myExtrasBundle = new Bundle();
        myExtrasBundle.putString("some_key", "some_value");
        boolean newJob = false;
        // The job is not recurring, so once it runs it is gone until scheduled again. The window
        // opens at half of refreshIntervalSeconds and closes at the full value: an interval of
        // 3600 gives 1800 to 3600 seconds, and integer division rounds an odd interval down.
        // mustSchedule throws on failure instead of returning a result code.
        mDispatcher.mustSchedule(mDispatcher.newJobBuilder()
                .setService(GalleBexJobService.class)
                .setTag("gallebex")
                .setRecurring(newJob)
                .setLifetime(2)
                .setTrigger(Trigger.executionWindow(GalleBexJobService.refreshIntervalSeconds / 2, GalleBexJobService.refreshIntervalSeconds))
                .setReplaceCurrent(false)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setExtras(myExtrasBundle)
                .build());

    }

    public static boolean hasWritePermissions(AppCompatActivity activity) {

        int permission1 = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);


        // Both storage permissions must be granted; if either one is missing the result is false.
        return permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED;
    }

    public static void networkScheduler(FirebaseJobDispatcher mDispatcher){
        mDispatcher.cancel("network");

        Bundle myExtrasBundle = new Bundle();
        boolean newJob = false;
        // This job may start at once, but only when a network connection of any kind is available.
        // Its deadline reuses TutorialJobService.intervalSeconds. The cancel above and
        // setReplaceCurrent(true) both keep just one network job.
        mDispatcher.mustSchedule(mDispatcher.newJobBuilder()
                .setService(NetworkJobService.class)
                .setTag("network")
                .setRecurring(newJob)
                .setLifetime(2)
                .setTrigger(Trigger.executionWindow(0, TutorialJobService.intervalSeconds))
                .setReplaceCurrent(true)
                .setConstraints(new int[]{Constraint.ON_ANY_NETWORK})
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setExtras(myExtrasBundle)
                .build());
    }

    // Posts the user's subscription details as JSON when subscribed to
    public static Observable sendUserData(final AppPreferences appPrefs){

        // Nothing runs until subscription. Then the JSON build and the blocking execute() run on
        // the subscribing thread, so on Android this must be subscribed off the main thread.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                JSONObject userData = new JSONObject();

                try {
                    userData.put("subscriberId",appPrefs.getMsisdnAlias());
                    userData.put("msisdn",appPrefs.getMsisdn());
                    userData.put("operator",appPrefs.getOperatorName());
                    userData.put("defaultLanugage",appPrefs.getDefaultLanguage());
                    userData.put("remainingSubsDays",appPrefs.getRemainingSubscriptionDays());
                    userData.put("subsPack",appPrefs.getPresentPack());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                OkHttpClient client = new OkHttpClient();

                MediaType mediaType = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(mediaType, userData.toString());
                Request request = new Request.Builder()
                        .url(System.getProperty("gallebex.userdata.url", "https://developer.example") + "/appEvent/schedule/userPost")
                        .post(body)
                        .addHeader("content-type", "application/json")
                        .build();

                try {
                    // execute() returns the response whatever its HTTP status, so only transport
                    // failures reach the catch below.
                    client.newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void tutorialJobSchedule(FirebaseJobDispatcher mDispatcher){
        boolean newJob = false;
        // There is no cancel here; setReplaceCurrent(true) replaces a pending job with the same
        // tag instead.
        mDispatcher.mustSchedule(mDispatcher.newJobBuilder()
                .setService(TutorialJobService.class)
                .setTag("tutorial")
                .setRecurring(newJob)
                .setLifetime(2)
                .setTrigger(Trigger.executionWindow(TutorialJobService.intervalSeconds / 2, TutorialJobService.intervalSeconds))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .build());

        // These writes run only after mustSchedule returns, so a scheduling failure leaves the
        // stored start time and started flag unchanged.
        JobStatePrefs.setTutorialJobStartTime(System.currentTimeMillis());
        JobStatePrefs.setJobStarted(true);
    }
}
