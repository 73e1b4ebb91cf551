/*
 * Runs as a job that records a user pulse in analytics on each run. It then posts in-app
 * notifications for completed downloads, paused downloads and part-watched movies whose stored
 * time is more than a day old, plus a weekly inactivity reminder and trial or subscription expiry
 * notices. Each movie check fetches at most one movie by id in the background and shows its
 * notification on the main thread when the movie arrives. The job reports itself done at once and
 * schedules its own next run as a one-off job 12 to 24 hours later, so the cycle continues only
 * while each run reaches scheduleJob.
 */
package com.gallebex.android.services;

import android.os.Bundle;

import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.model.FCMPayload;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.notification.NotificationDisplay;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.JobStatePrefs;
import com.gallebex.android.prefs.PreferenceManager;
import com.gallebex.android.utils.JsonHashMap;
import com.gallebex.android.utils.Log;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import rx.Subscriber;

import java.util.Map;

public class GalleBexJobService extends JobService {

    /**
     * Used as the age threshold in seconds for the movie notifications and as the end of the next
     * run's window; half of it, 43200, is the window's start.
     */
    public static int refreshIntervalSeconds = 86400; // 24H

    AppPreferences prefs;

    private void trackSession() {

        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(this);
        // The current epoch time in milliseconds is sent as a string.
        analyticsTracker.trackUserPulse(prefs.getMsisdnAlias(), "" + System.currentTimeMillis(),
                prefs.getMsisdn());
    }

    /**
     * Only the first entry, in the map's iteration order, that is older than
     * refreshIntervalSeconds triggers a fetch, and the loop breaks after it. Each value must be
     * epoch milliseconds stored as text, or Long.valueOf throws. Example: a value saved 90000 s
     * ago gives 90000 > 86400 and is chosen, while one saved 80000 s ago is skipped.
     */
    private void showPartialDownloadNotification() {
        JsonHashMap map = prefs.getPartialDownloadedMovies();

        if (map != null && map.size() > 0) {

            FirebaseManager manager = new FirebaseManager();

            for (Map.Entry<String, Object> entry : map.entrySet()) {

                if ((System.currentTimeMillis() - Long.valueOf(entry.getValue().toString())) / 1000
                        > refreshIntervalSeconds) {
                    // onError is empty, so a failed fetch shows nothing and is not retried in this
                    // run.
                    Subscriber pageLoadResult = new Subscriber() {
                        public void showPartialDownloadMovie(Movie movie) {
                            FCMPayload payload = new FCMPayload(movie, "GOTO_MY_VIDEOS",
                                    getApplicationContext(), "Complete your download!!",
                                    "You have paused downloading"
                                            +" "+ movie.title+". Complete your download to watch the movie offline."
                                            , null, "IN_APP");
                            NotificationDisplay.show(getApplicationContext(), payload, "IN_APP");
                        }

                        @Override public void onCompleted() {

                        }

                        @Override public void onError(Throwable e) {

                        }

                        @Override public void onNext(Object o) {
                            Movie movie = (Movie) o;
                            showPartialDownloadMovie(movie);
                        }
                    };

                    manager.getMovieById(entry.getKey().toString())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(pageLoadResult);
                    break;

                }
            }

            Log.i("showPartialDownloadMovieNotif", map.toString());
        }
    }

    /**
     * Same selection as the paused-download check, but with a PLAY_MOVIE action. Each entry
     * visited is logged with its age in seconds, up to and including the chosen one.
     */
    private void showDownloadCompleteNotification() {
        JsonHashMap map =
                prefs.getDownloadCompletedMovies();

        if (map != null && map.size() > 0) {
            FirebaseManager manager = new FirebaseManager();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Log.e("showDownloadCompleteNotif",
                        entry.getKey() + " = " + entry.getValue()
                                + " time difference  = " + (System.currentTimeMillis() - Long.valueOf(
                                entry.getValue().toString())) / 1000);

                if ((System.currentTimeMillis() - Long.valueOf(entry.getValue().toString())) / 1000
                        > refreshIntervalSeconds) {

                    Subscriber pageLoadResult = new Subscriber() {
                        public void showDownloadCompleteMovie(Movie movie) {
                            FCMPayload payload = new FCMPayload(movie, "PLAY_MOVIE",
                                    getApplicationContext(), "Your downloaded movie is waiting!!",
                                    "Start watching" +
                                            " " +
                                            movie.title, null, "IN_APP");
                            NotificationDisplay.show(getApplicationContext(), payload, "IN_APP");
                        }

                        @Override public void onCompleted() {

                        }

                        @Override public void onError(Throwable e) {

                        }

                        @Override public void onNext(Object o) {
                            Movie movie = (Movie) o;
                            showDownloadCompleteMovie(movie);
                        }
                    };
                    manager.getMovieById(entry.getKey().toString())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(pageLoadResult);

                    break;
                }
            }
        }
    }

    /**
     * Picks the first part-watched movie idle longer than refreshIntervalSeconds and offers to
     * resume it with a PLAY_MOVIE notification.
     */
    private void showPartialMovieNotification() {
        JsonHashMap map =
                prefs.getPartialWatchedMovies();

        if (map != null && map.size() > 0) {
            FirebaseManager manager = new FirebaseManager();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (((System.currentTimeMillis() - Long.valueOf(
                        entry.getValue().toString())) / 1000) > refreshIntervalSeconds) {

                    Subscriber pageLoadResult = new Subscriber() {
                        public void showPartialMovie(Movie movie) {

                            Log.e("showPartialMovieNotif", "fetchMovieById");
                            FCMPayload payload = new FCMPayload(movie, "PLAY_MOVIE",
                                    getApplicationContext(), "Where have you been?",
                                    "Continue watching" +
                                            " " +
                                            movie.title, null, "IN_APP");
                            NotificationDisplay.show(getApplicationContext(), payload, "IN_APP");
                        }

                        @Override public void onCompleted() {

                        }

                        @Override public void onError(Throwable e) {

                        }

                        @Override public void onNext(Object o) {
                            Movie movie = (Movie) o;
                            showPartialMovie(movie);
                        }
                    };

                    manager.getMovieById(entry.getKey().toString())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(pageLoadResult);
                    break;
                }
            }
        }
    }

    /**
     * Compares the time since the stored stop time with 604800 s, which is seven days. Example: a
     * stop time 8 days ago gives 691200, so the reminder shows.
     */
    private void showWeeklyReminder() {
        long lastActiveTime = AppPreferences.getAppStopTime();
        long timeDiff = (System.currentTimeMillis() - lastActiveTime) / 1000;

        if (timeDiff >= (60 * 60 * 24 * 7)) {
            NotificationDisplay.show(this, "GalleBex", "We miss you!!", null, "In-App",
                    1234);
        }
    }

    /**
     * Applies only to product id 3 on the TRIAL pack with zero remaining days. A notice repeats
     * once 253800 s, that is 70.5 hours, have passed. Example: a last notice 71 hours ago gives
     * 255600 and shows again, while 70 hours gives 252000 and waits.
     */
    private void showTrialExpiryNotification() {
        long lastNotifiedTime = JobStatePrefs.getTrailNotification();
        long currentTimeMillis = System.currentTimeMillis();
        long timeDiff = (currentTimeMillis - lastNotifiedTime) / 1000;

        boolean isActive = AppPreferences.getSubProdId()
                == 3 && AppPreferences.getPresentPack()
                .equalsIgnoreCase("TRIAL");

        if (AppPreferences.getRemainingSubscriptionDays() == 0 && isActive) {
            if ((timeDiff == 0) || (timeDiff >= 253800L)) {
                FCMPayload payload = new FCMPayload(null, "SUBSCRIPTION",
                        GalleBexJobService.this, "GalleBex", "Your trail is expired.. please "
                        + "subscribe", null, "IN_APP");
                NotificationDisplay.show(getApplicationContext(), payload, "IN_APP");
                // Storing the current time here starts the next 70.5-hour gap.
                JobStatePrefs.setTrailNotification(currentTimeMillis);
            }
        }
    }

    /**
     * Covers every product id other than 3 when zero days remain, with the same 253800-second
     * repeat gap as the trial check.
     */
    private void showSubscriptionExpiryNotification() {
        long lastNotifiedTime = JobStatePrefs.getTrailNotificationAt();
        long currentTimeMillis = System.currentTimeMillis();
        long timeDiff = (currentTimeMillis - lastNotifiedTime) / 1000;

        if (AppPreferences.getRemainingSubscriptionDays() == 0
                && AppPreferences.getSubProdId() != 3) {
            if ((timeDiff == 0) || (timeDiff >= 253800L)) {
                FCMPayload payload = new FCMPayload(null, "SUBSCRIPTION",
                        GalleBexJobService.this, "GalleBex",
                        "Your Subscription is expired. Please subscribe",
                        null, "IN_APP");
                NotificationDisplay.show(getApplicationContext(), payload, "IN_APP");
                JobStatePrefs.setTrailNotification(currentTimeMillis);
            }
        }
    }

    /**
     * The job is non-recurring, so each run must schedule the next one. With replaceCurrent false,
     * an already pending job under the same tag is kept rather than overwritten. mustSchedule
     * throws if scheduling fails, which would end this run before it returns.
     */
    private void scheduleJob() {
        // [START dispatch_job]
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));
        Bundle myExtrasBundle = new Bundle();
        myExtrasBundle.putString("some_key", "some_value");

        // Run this service again within the next refresh window
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
                .setService(GalleBexJobService.class)
                .setTag("gallebex")
                .setRecurring(false)
                .setLifetime(1)
                .setTrigger(Trigger.executionWindow(refreshIntervalSeconds / 2, refreshIntervalSeconds))
                .setReplaceCurrent(false)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setExtras(myExtrasBundle)
                .build());
        // [END dispatch_job]
    }

    /**
     * prefs and PreferenceManager are set up first, before any check reads stored values. All
     * fetches finish on their own schedulers, so returning false tells the dispatcher the job is
     * already complete.
     */
    @Override
    public boolean onStartJob(JobParameters job) {
        prefs = new AppPreferences(this);
        PreferenceManager.init(this);
        trackSession();
        showDownloadCompleteNotification();
        showPartialDownloadNotification();
        showPartialMovieNotification();
        showWeeklyReminder();
        showTrialExpiryNotification();
        showSubscriptionExpiryNotification();
        scheduleJob();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false asks the dispatcher not to reschedule a stopped job; the next run then
        // depends on scheduleJob having been reached.
        return false;
    }
}
