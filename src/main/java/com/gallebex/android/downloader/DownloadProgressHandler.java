/*
 * Builds and updates the Android notification for one movie download run by DownloadService.
 * updateProgress creates the builder and manager and puts the service in the foreground. After
 * that, a single-thread scheduled task polls MovieDownloader every two seconds and refreshes the
 * progress bar. The completed, failed and paused methods use the same notification id, derived
 * from the movie id, so each replaces the previous notification. Cancel, Pause and Resume buttons
 * are PendingIntents that send actions back to DownloadService with the movie, and Resume also
 * sends the current progress. The context must be the DownloadService itself, since it is cast to
 * it for the foreground calls.
 */
package com.gallebex.android.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.gallebex.android.R;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.notification.LinkReceiveActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownloadProgressHandler {

    private static final String TAG = "DownloadProgressHandler";

    private final Context context;

    /**
     * Supplies the downloaded and total durations polled by the progress task. release sets it to
     * null, after which startProgressUpdates schedules nothing.
     */
    private MovieDownloader downloadTracker;

    /**
     * The movie id parsed as an int, or its hash when it is not numeric. Each build and show
     * method recomputes it, so every notification for this movie shares one slot.
     */
    private int notificationId;

    private NotificationManager notificationManager;

    /**
     * Created in buildProgressNotification or the completed and failed methods, then changed in
     * place by the progress task and showPausedNotification, so those need it built first.
     */
    private NotificationCompat.Builder notificationBuilder;

    private Notification notification;

    private Movie movie;

    private int quality;

    private ScheduledExecutorService progressExecutor;

    private final int updateIntervalMs = 2000;  //update progress every 2000 ms

    private final int startDelayMs = 0;        //delay in calling progress update service

    /**
     * Last percent shown. Each new reading is compared with it so the notification is only
     * re-posted on a change, and it is sent with the resume action.
     */
    private int progress = 0;

    DownloadProgressHandler(Context context, MovieDownloader downloadTracker, Movie movie, int quality) {
        this.context = context;
        this.downloadTracker = downloadTracker;
        this.movie = movie;
        this.quality = quality;

        Log.d(TAG, "DownloadProgressHandler: movieId=" + movie.getId());
    }

    /**
     * Builds the Resume action for the paused notification. It carries the last shown progress,
     * the quality, the serialized movie and its id to DownloadService with the RESUME action.
     */
    private android.app.PendingIntent buildResumeIntent(String movieId) {
        Intent intent = new Intent(this.context, DownloadService.class);
        intent.setAction("com.gallebex.android.service.action.RESUME");
        intent.putExtra("com.gallebex.android.service.extra.EXTRA_DOWNLOAD_PROGRESS", progress);
        intent.putExtra("com.gallebex.android.service.extra.EXTRA_DOWNLOAD_QUALITY", quality);
        intent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE", (Serializable) movie);
        intent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE_ID", movieId);
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before the new one is
        // created, so the fresh extras are the ones delivered.
        return PendingIntent.getService(this.context, currentRequestCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Tapping the notification opens LinkReceiveActivity with the movie id.
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance instead of stacking
     * a new one.
     */
    private android.app.PendingIntent buildDetailsIntent(boolean downloadCompleted) {
        Intent mIntentDetail = new Intent(this.context, LinkReceiveActivity.class);
        mIntentDetail.setType("DOWNLOAD_INTENT");
        mIntentDetail.setAction("ACTION_MOVIE_DETAILS");
        mIntentDetail.putExtra("INTENT_CONTENT_ID", movie.getId());
        mIntentDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return android.app.PendingIntent.getActivity(this.context, currentRequestCode(), mIntentDetail, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Rebuilds the in-progress notification from scratch with a 0 to 100 determinate bar at
     * progressPercent, the percent as content info, and Cancel and Pause buttons. It also sets
     * notificationId, notificationManager and notificationBuilder for the later update methods.
     */
    private Notification buildProgressNotification(int progressPercent) {

        try {
            this.notificationId = Integer.parseInt(movie.getId());
        } catch (NumberFormatException nfe) {
            Log.e(TAG,"NumberFormatException : " + nfe);
            // For a non-numeric id the id's hash is used, so each call for the same movie
            // replaces the old notification.
            this.notificationId = movie.getId().hashCode();
        }

        Log.d(TAG, " notificationId = " + notificationId);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Build notification
        notificationBuilder = new NotificationCompat.Builder(context);

        PendingIntent pendingIntent = buildDetailsIntent(false);

        return notificationBuilder
                .setContentTitle(movie.title)
                .setContentText(context.getString(R.string.download_in_progress))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_launcher_icon))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setProgress(100, progressPercent, false)
                .setContentIntent(pendingIntent)
                .setOngoing(false)
                .setContentInfo(String.format("%d%%", progressPercent))
                .addAction(R.drawable.cancel_download, "Cancel", buildCancelIntent(movie.getId())) // Add Cancel Button
                .addAction(R.drawable.downldprgrs, "Pause", buildPauseIntent(movie.getId())) // Add pause button
                .build();
    }

    private android.app.PendingIntent buildPauseIntent(String movieId) {
        Intent intent = new Intent(this.context, DownloadService.class);
        intent.setAction("com.gallebex.android.service.action.PAUSE");
        intent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE", (Serializable) movie);
        intent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE_ID", movieId);
        return PendingIntent.getService(this.context, currentRequestCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private android.app.PendingIntent buildCancelIntent(String movieId) {
        Intent intent = new Intent(this.context, DownloadService.class);
        intent.setAction("com.gallebex.android.service.action.CANCEL");
        intent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE", (Serializable) movie);
        intent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE_ID", movieId);
        return PendingIntent.getService(this.context, currentRequestCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Keeps only the low 28 bits of the clock, so the request code is always a non-negative int.
     * For example, a clock value ending in 0x12345678 gives 0x02345678.
     */
    private static int currentRequestCode() {
        return (int) (System.currentTimeMillis() & 0xfffffffL);
    }

    /**
     * Replaces the progress notification in the same slot with a completed one that opens the
     * movie details and disappears when tapped.
     */
    void showCompletedNotification() {

        try {
            this.notificationId = Integer.parseInt(movie.getId());
        } catch (NumberFormatException nfe) {
            Log.e(TAG,"NumberFormatException : " + nfe);
            this.notificationId = movie.getId().hashCode();
        }

        Log.d(TAG, " notificationId = " + notificationId);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);

        // Add navigation to notification
        android.app.PendingIntent pendingIntent = buildDetailsIntent(true);

        notificationBuilder.setContentTitle(movie.title)
                .setContentText(movie.title + " Download Completed. You can enjoy your movie offline Now! ")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_launcher_icon))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Entry point for showing progress. It rebuilds the notification, posts it and calls
     * startForeground with the same id. It must run before the progress task or
     * showPausedNotification, because they use the builder and manager it sets, and a context that
     * is not a DownloadService throws ClassCastException here.
     */
    void updateProgress(int progressPercent) {
        progress = progressPercent;
        Log.d(TAG, "currentThread=" + Thread.currentThread().toString());
        notification = buildProgressNotification(progressPercent);
        notificationManager.notify(notificationId, notification);
        ((DownloadService) context).startForeground(notificationId, notification);
    }

    /**
     * Uses the same id as the other show methods, so the failure text replaces whatever progress
     * notification is showing and is dismissed on tap.
     */
    void showFailedNotification() {

        try {
            this.notificationId = Integer.parseInt(movie.getId());
        } catch (NumberFormatException nfe) {
            Log.e(TAG,"NumberFormatException : " + nfe);
            this.notificationId = movie.getId().hashCode();
        }

        Log.d(TAG, " notificaitonId = " + notificationId);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        android.app.PendingIntent pendingIntent = buildDetailsIntent(false);
        notificationBuilder.setContentTitle(movie.title)
                .setContentText("Download Failed ")
                .setSmallIcon(android.R.drawable.ic_menu_close_clear_cancel)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_launcher_icon))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Runs only when a tracker is set. Any running executor is shut down first, because a
     * shut-down executor cannot be reused and two polling tasks would post overlapping updates.
     */
    void startProgressUpdates() {
        if (downloadTracker != null) {
            if (progressExecutor != null && !progressExecutor.isShutdown()) {
                Log.d(TAG, "startProgressUpdateService: Shutting Down Previous Update Service");
                progressExecutor.shutdownNow();
            }

            Log.d(TAG, "startProgressUpdateService: Starting New Update Service");

            // Polls with no start delay and then every 2000 ms. scheduleAtFixedRate suppresses all
            // later runs if one run throws.
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
            progressExecutor.scheduleAtFixedRate(
                    new ProgressUpdateTask(),
                    startDelayMs,
                    updateIntervalMs,
                    TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * shutdownNow interrupts the polling thread and drops the pending periodic run.
     * startProgressUpdates can schedule a fresh executor afterwards.
     */
    void stopProgressUpdates() {
        if (progressExecutor != null && !progressExecutor.isShutdown()) {
            progressExecutor.shutdownNow();
        }
    }

    /**
     * Takes the service out of the foreground, removing its notification, then cancels
     * notificationId as well. The manager is fetched again if release cleared it, and the
     * user-journey preference gets a cancel marker either way.
     */
    void clearNotification() {

        Log.d(TAG, "Called clear notification here ...");

        if (notificationManager == null && context != null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Log.d(TAG, "Called clear notification here in mNotifymanager is not null...");
            // Cancel notification
            ((DownloadService) context).stopForeground(true);
            notificationManager.cancel(notificationId);
        }
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/DOWNLOAD_CANCEL_NOTIFICATION");

    }

    /**
     * Edits the existing builder rather than rebuilding it, so the last progress bar stays
     * visible. The Pause action is found by its icon and becomes a Resume action carrying the
     * current progress, which requires updateProgress to have run.
     */
    void showPausedNotification() {
        notificationBuilder
                .setContentText("Download Paused")
                .setSmallIcon(R.drawable.downldprgrs)
                .setOngoing(false);

        // mActions is the builder's action list. Only the first action with the pause icon is
        // changed, and the loop stops there.
        for (android.support.v4.app.NotificationCompat.Action action : notificationBuilder.mActions) {
            if (action.getIcon() == R.drawable.downldprgrs) {
                action.icon = R.drawable.downldprgrsplay;
                action.title = "Resume";
                action.actionIntent = buildResumeIntent(movie.getId());
                break;
            }
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/DOWNLOAD_PAUSE_NOTIFICATION");
    }

    /**
     * Stops polling and drops the tracker, manager and builder. startProgressUpdates then does
     * nothing because the tracker is null.
     */
    void release() {
        if (progressExecutor != null && !progressExecutor.isShutdown()) {
            progressExecutor.shutdownNow();
        }
        downloadTracker = null;
        notificationManager = null;
        notificationBuilder = null;
    }

    /**
     * Returns downloaded over total duration as a truncated integer percent. For example, 45 of
     * 120 gives 0.375 × 100 = 37.5, returned as 37. ProgressUpdateTask calls it only when the
     * total is above zero.
     */
    public int getProgressPercent() {
        return (int) ((((float) downloadTracker.getDownloadedDuration()) / ((float) downloadTracker.getTotalDuration()))
                * (float) 100);
    }

    /**
     * Periodic body scheduled by startProgressUpdates. It runs on the executor thread and shares
     * the progress field, the builder and the manager with the other methods.
     */
    private class ProgressUpdateTask implements Runnable {
        @Override
        public void run() {
            // A total of zero or less means the length is not known yet, so nothing is shown and
            // the percent division never sees a zero total.
            if (downloadTracker.getTotalDuration() > 0) {
                if (downloadTracker.getTotalDuration() == downloadTracker.getDownloadedDuration()) {
                    Log.d(TAG, "For movieid : " + movie.getId() + ", currentProgress : " + getProgressPercent());
                    // Once the downloaded duration equals the total, setProgress(0, 0, false)
                    // removes the bar from the notification.
                    notificationBuilder.setProgress(0, 0, false);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                } else {
                    int percent = getProgressPercent();
                    // The tracker receives the percent on every poll, whether or not it changed.
                    downloadTracker.saveBitrate(percent);
                    if (progress != percent) {
                        notificationBuilder.setProgress(100, percent, false);
                        notificationBuilder.setContentInfo(String.format("%d%%", percent));
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }

                    progress = percent;

                    Log.d(TAG, "For movieid : " + movie.getId() + ", currentProgress : in notification " + progress);

                }
            }
        }
    }


}
