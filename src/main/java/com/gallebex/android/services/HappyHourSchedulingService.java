/*
 * Runs when the happy-hour alarm fires and starts at most one scheduled movie download, if the
 * device, the network and the clock allow it. onHandleIntent checks the operator and the
 * connection, then canStartDownload checks the time window, and then takes the next movie from
 * ScheduledMovies. SoldaTecManager must finish initializing before downloadHappyHourMovie fetches
 * the movie, records it on the server and hands it to DownloadService. Callbacks run on the main
 * thread. MovieDownloader.currentState is a shared flag that stops a second download from
 * starting. The outcome paths end by calling completeWakefulIntent, and failures put the movie
 * back in the schedule.
 */
package com.gallebex.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.gallebex.android.downloader.DownloadService;
import com.gallebex.android.downloader.MovieDownloader;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.soldatec.SoldaTecManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.PreferenceManager;
import com.gallebex.android.prefs.ScheduledMovies;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.receiver.HappyHourAlarmReceiver;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.DownloadUtils;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;

import rx.Subscriber;

import java.util.Calendar;

public class HappyHourSchedulingService extends IntentService {

    public HappyHourSchedulingService() {
        super("HappyHourSchedulingService");
        Log.e("HappyHourScheduler","HappyHourSchedulingService");
    }

    /**
     * These helpers are created in onCreate only when still null, so onHandleIntent and the
     * callbacks can rely on them.
     */
    FirebaseManager movieApiClient;
    NetworkConnectionUtil connectionUtil ;
    DownloadUtils downloadUtils;


    /**
     * Fetches the server copy of the scheduled movie by id. If the downloader is free, it claims
     * the downloader, records the download as initializing and starts DownloadService; otherwise
     * it puts the movie back for the next alarm.
     */
    private void downloadHappyHourMovie(final Intent intent, final LocalMovie localMovie) {

        Log.d("HappyHourScheduler","6. In Download Movie HappyHours Schedule");

        movieApiClient
                .getMovieById(localMovie.getMovieId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Movie>() {
                    @Override
                    public void onNext(final Movie movieFetched) {
                        // The check and the write both run on the main thread, so a second
                        // callback sees DOWNLOADING and takes the else branch instead of starting
                        // another download.
                        if (movieFetched != null && MovieDownloader.currentState == MovieDownloader.DownloaderState.AVAILABLE.ordinal()) {
                            MovieDownloader.currentState = MovieDownloader.DownloaderState.DOWNLOADING.ordinal();
                            //Saving download folder to movie
                            downloadUtils.setDownloadFolder(movieFetched, HappyHourSchedulingService.this);

                            //Fetching Movie Url
                            downloadUtils.fetchMovieUrl(movieFetched);

                            // The server is told the movie is INITIALIZING with progress 0,
                            // together with the URL and folder just set on the movie. The download
                            // starts only after this call reports success.
                            movieApiClient
                                    .updateMovie(Constants.USER_ID, movieFetched.getId(),
                                            DownloadState.INITIALIZING.ordinal(), 0, movieFetched.getPlaybackUrl(), movieFetched.getDownloadFolder())

                                    .subscribe(new Subscriber<Boolean>() {
                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            // The third argument passed to sendStart is true.
                                            // refreshDownloadPage is set so the download page is
                                            // refreshed when it is next shown.
                                            Log.d("HappyHourScheduler", "Movie here for after fetch : staring download before: ");
                                            //starting the download service.
                                            DownloadService.sendStart(HappyHourSchedulingService.this, movieFetched, localMovie.getVideoQuality(), true);
                                            AppConstants.refreshDownloadPage = true;
                                            HappyHourAlarmReceiver.completeWakefulIntent(intent);
                                        }

                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.i("HappyHourScheduler", "updateMovie.onError(" + e + ")");
                                            // Undoes the claim made before the update, so a later
                                            // alarm can start a download, and requeues the movie.
                                            MovieDownloader.currentState = MovieDownloader.DownloaderState.AVAILABLE.ordinal();
                                            ScheduledMovies.addScheduledMovie(localMovie);
                                            HappyHourAlarmReceiver.completeWakefulIntent(intent);
                                        }
                                    });


                        } else {
                            // The movie popped for this run stays scheduled for the next one.
                            ScheduledMovies.addScheduledMovie(localMovie);
                            HappyHourAlarmReceiver.completeWakefulIntent(intent);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("HappyHourScheduler", "fetchMovieById.onError(" + e + ")");

                        // Toast is safe to show here because observeOn delivers this callback on
                        // the main thread.
                        Toast.makeText(getApplicationContext(), "Error while downloading movie in Happy Hours!", Toast.LENGTH_LONG).show();
                        ScheduledMovies.addScheduledMovie(localMovie);
                        HappyHourAlarmReceiver.completeWakefulIntent(intent);

                    }
                });

    }


    /**
     * Returns true only if both operator checks pass, the network is up, and the hour lies within
     * the window. In the end hour, the minute must also be at or below HAPPY_HOUR_MINUTE.
     */
    private boolean canStartDownload() {
        // Hour and minute come from two separate Calendar instances, so a call made right at an
        // hour boundary can pair values from different moments.
        final int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        final int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);

        Log.e("HappyHourScheduler","canStartDownload");
        Log.e("HappyHourScheduler","current time : "+currentHour+":"+currentMinute);
        Log.e("HappyHourScheduler","HAPPY_HOUR_HOUR_START_TIME : "+AppConstants.HAPPY_HOUR_HOUR_START_TIME);
        Log.e("HappyHourScheduler","HAPPY_HOUR_HOUR_END_TIME : "+AppConstants.HAPPY_HOUR_HOUR_END_TIME);
        Log.e("HappyHourScheduler","isNetworkConnected : "+connectionUtil.isConnected());
        Log.e("HappyHourScheduler","isAirtel3G4GUser : "+downloadUtils.isAirtel3G4GUser(getApplicationContext()));


        // Worked example with an end hour of 6 and a minute limit of 30: at 6:15 the last clause
        // passes through the minute test, at 6:45 it fails, and at 5:59 it passes because the hour
        // is not the end hour.
        if (downloadUtils.isAirtel3G4GUser(getApplicationContext())
                && (downloadUtils.isAircelUser(this))
                && connectionUtil.isConnected()
                && currentHour >= AppConstants.HAPPY_HOUR_HOUR_START_TIME
                && currentHour <= AppConstants.HAPPY_HOUR_HOUR_END_TIME
                && ( currentHour != AppConstants.HAPPY_HOUR_HOUR_END_TIME
                        || currentMinute <= AppConstants.HAPPY_HOUR_MINUTE)) {
            Log.i("HappyHourScheduler","startDownload: "+true);
            return true;
        }
        Log.i("HappyHourScheduler","startDownload: "+false);
        return false;

    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Null checks keep any helper that was already assigned instead of replacing it.
        if (movieApiClient == null)
            movieApiClient = new FirebaseManager();

        if (connectionUtil == null)
            connectionUtil = new NetworkConnectionUtil(this);

        if (downloadUtils == null)
            downloadUtils = new DownloadUtils();

        // The instance is discarded, so only its constructor's effects matter. It runs before the
        // static getMsisdnAlias read that sets USER_ID, which updateMovie later sends.
        new AppPreferences(this);
        Constants.USER_ID = AppPreferences.getMsisdnAlias();
        Log.d("HappyHourScheduler","1. In On create : userId "+Constants.USER_ID);

        // PreferenceManager is set up here, before any intent is handled.
        PreferenceManager.init(this);
        Log.d("HappyHourScheduler","2. In On create After preference Manager");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Log.e("HappyHourScheduler","onHandleIntent");
        // This repeats two of the checks in canStartDownload and exits early when either fails.
        if (!downloadUtils.isAirtel3G4GUser(getApplicationContext()) || ! connectionUtil.isConnected(this)) {
            HappyHourAlarmReceiver.completeWakefulIntent(intent);
            return;
        }

        Log.d("HappyHourScheduler","4. After DownloadUtils Airteluser check");

        // The movie is popped only after all checks pass, so a rejected alarm leaves the schedule
        // untouched.
        if (!canStartDownload()){
            HappyHourAlarmReceiver.completeWakefulIntent(intent);
            return;
        }

        // Popping removes the movie from the schedule, which is why the failure paths below call
        // addScheduledMovie.
        final LocalMovie localMovie = ScheduledMovies.popNextScheduledMovie(this);

        Log.d("HappyHourScheduler","3. After Local movie get");

        if (localMovie == null) {
            HappyHourAlarmReceiver.completeWakefulIntent(intent);
            return;
        }

        // The download starts in onCompleted, not onNext, so it waits until initialization has
        // fully finished. The Void values from onNext are only logged.
        SoldaTecManager.initialize(this)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        Log.i("HappyHourScheduler", "PAManager.initialize.onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("HappyHourScheduler", "PAManager.initialize.onError : " + e);
                        // When initialization fails, the wakeful intent is released and no
                        // download is attempted for this alarm.
                        HappyHourAlarmReceiver.completeWakefulIntent(intent);
                    }

                    @Override
                    public void onCompleted() {
                        Log.i("HappyHourScheduler", "PAManager.initialize.onCompleted");
                        downloadHappyHourMovie(intent, localMovie);
                    }
                });

    }


}
