/*
 * The service reports a user pulse to analytics, fetches the in-app notification events, and shows
 * each event whose hour window contains the time elapsed since the stored tutorial start time. It
 * then reschedules itself. The shared state lives in JobStatePrefs: one flag per event, keyed
 * title-id-start, keeps each event to a single showing, alongside the start time and a job count.
 * An event marked as resettable bumps the count, clears the start time, and refetches the events
 * so it can clear every flag. Each run schedules a one-shot replacement job, on success or on
 * failure, so the chain continues.
 */
package com.gallebex.android.services;

import android.os.Handler;

import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.model.FCMPayload;
import com.gallebex.android.model.InAppJob;
import com.gallebex.android.model.firebase.InAppSchedulerConfig;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.notification.NotificationDisplay;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.JobStatePrefs;
import com.gallebex.android.prefs.PreferenceManager;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.Log;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

public class TutorialJobService extends JobService {
    /**
     * The interval is in seconds: 86400 is one day. scheduleJob uses it as an execution window
     * from 43200 to 86400 seconds.
     */
    public static int intervalSeconds = 86400;
    FirebaseManager inAppJobApi;
    AppPreferences userData;

    /**
     * Returns true: the job is finished once the fetch has delivered or failed.
     */
    @Override public boolean onStartJob(final JobParameters params) {
        PreferenceManager.init(this);
        Log.e("onStartJob", "tutorial job called");
        inAppJobApi = new FirebaseManager();
        userData = new AppPreferences(this);
        PreferenceManager.init(this);
        // The analytics pulse is sent on every run, whether or not the event fetch succeeds.
        sendSubscriberInfo();
        inAppJobApi.getInAppJobs(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed fetch still schedules the next run, so the job keeps recurring.
                    scheduleJob();
                    jobFinished(params, false);
                }

                @Override
                public void onNext(Object data) {
                    InAppJob inAppJob = (InAppJob) data;
                    Log.e("TutorialJobService", "on next is calling");
                    List<InAppSchedulerConfig> inAppSchedulerConfigList = inAppJob.events;
                    // Each event is checked on its own. An empty list shows nothing, but the next
                    // run is still scheduled.
                    for (int i = 0; i < inAppSchedulerConfigList.size(); i++) {
                        InAppSchedulerConfig inAppSchedulerConfig = inAppSchedulerConfigList.get(i);
                        showDueNotification(inAppSchedulerConfig.eventTime, inAppSchedulerConfig.eventEndTime, inAppSchedulerConfig.message,
                            inAppSchedulerConfig.eventTitle, inAppSchedulerConfig.reset, inAppSchedulerConfig.payloadPage,
                            inAppSchedulerConfig.id, inAppSchedulerConfig.imageUrl);
                    }
                    // The next run is scheduled when the fetch emits a value or fails.
                    scheduleJob();
                    jobFinished(params, false);
                }
            });
        return true;
    }

    /**
     * Returning false asks the dispatcher not to retry a job that was stopped early, so the next
     * run depends on scheduleJob having already been called.
     */
    @Override public boolean onStopJob(JobParameters params) {
        return false;
    }

    private void sendSubscriberInfo() {
        // The timestamp is passed as a string of epoch milliseconds.
        AnalyticsTracker.getInstance(this).trackUserPulse(AppPreferences.getMsisdnAlias(), System.currentTimeMillis() + "",
            AppPreferences.getMsisdn());
    }

    // Shows the event once, while the hours elapsed since the tutorial job started lie in [time_start, time_end).
    private void showDueNotification(final long time_start, final long time_end, final String message, final String eventTitle,
        boolean canReset, final String payPage, final int notificationId, final String imageUrl) {
        // The start time is stored in milliseconds, and the division turns the difference into
        // seconds. For example, a start five hours ago gives 18000 seconds; an event with
        // time_start 4 and time_end 6 spans 14400 to 21600 seconds, so it is shown.
        long started_at = JobStatePrefs.getTutorialJobStartTime();
        long time_difference = (System.currentTimeMillis() - started_at) / 1000;
        Log.e("TutorialJobService", "difference shown  :" + time_difference);
        // resetJobState rebuilds this same key format, so both places must stay in step or reset
        // will not clear the flags.
        final String eventKey = eventTitle + "-" + notificationId + "-" + time_start;

        // Multiplying by 3600 turns the hour bounds into seconds. The lower bound is inclusive and
        // the upper bound exclusive, and an event whose flag is already set is skipped.
        if (!JobStatePrefs.isFlagSet(eventKey) && time_difference >= 3600 * time_start && time_difference < 3600 * time_end) {
            Log.d("TutorialJobService", "Showing notification event 1:" + eventTitle);
            // A Handler built with no Looper binds to the current thread. This method is reached
            // from onNext, which observeOn delivers on the main thread, so the runnable runs
            // there.
            Handler mainHandler = new Handler();
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.d("TutorialJobService", "Showing notification event 2 :" + eventTitle);
                    FCMPayload fcmPayload =
                        new FCMPayload(null, payPage, TutorialJobService.this, "StreamBox", message, imageUrl, "IN_APP");
                    fcmPayload.notificationId = notificationId;
                    NotificationDisplay.showWithType(TutorialJobService.this, fcmPayload, "IN_APP", eventTitle);
                    // The flag is set only inside the posted runnable, once the notification has
                    // been shown.
                    JobStatePrefs.setFlag(eventKey, true);
                    AppConstants.refreshInboxPage = true;
                }
            };
            mainHandler.post(myRunnable);
            // A resettable event restarts the sequence for all events. Note that this happens
            // right after posting, not after the notification shows.
            if (canReset)
                resetJobState();
        }
    }

    /**
     * The job count goes up by one, the start time becomes 0 and the started flag is cleared. The
     * refetch below then clears the flag of every event it returns.
     */
    private void resetJobState() {
        Log.d("TutorialJobService", "resetting last job...");
        JobStatePrefs.setTutorialJobCount(JobStatePrefs.getTutorialJobCount() + 1);
        JobStatePrefs.setTutorialJobStartTime(0L);
        JobStatePrefs.setJobStarted(false);
        // The events are fetched again so every key can be rebuilt. Errors are ignored, so if this
        // fetch fails, the flags stay set.
        inAppJobApi.getInAppJobs(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onNext(Object data) {
                    InAppJob inAppJob = (InAppJob) data;
                    List<InAppSchedulerConfig> inAppSchedulerConfigList = inAppJob.events;
                    for (int i = 0; i < inAppSchedulerConfigList.size(); i++) {
                        InAppSchedulerConfig inAppSchedulerConfig = inAppSchedulerConfigList.get(i);
                        String key =
                            inAppSchedulerConfig.eventTitle + "-" + inAppSchedulerConfig.id + "-" + inAppSchedulerConfig.eventTime;
                        // Setting the flag to false makes the event eligible to be shown again.
                        JobStatePrefs.setFlag(key, false);
                    }
                }
            });
    }

    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Log.e("TutorialJobService", "Job update started");
        // mustSchedule throws if scheduling fails. The job is not recurring, and replaceCurrent
        // with the "tutorial" tag swaps out any pending job with that tag, so at most one such job
        // is queued.
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
            .setService(TutorialJobService.class)
            .setTag("tutorial")
            .setRecurring(false)
            .setLifetime(2)
            .setTrigger(Trigger.executionWindow(intervalSeconds / 2, intervalSeconds))
            .setReplaceCurrent(true)
            .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
            .build());
    }
}
