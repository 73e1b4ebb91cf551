/*
 * Runs movie downloads in a started Android service: static send* methods build START, PAUSE,
 * RESUME and CANCEL intents, onStartCommand stores the intent's movie in the shared movie field,
 * and the intent is turned into a Message for a background looper thread. There a MovieDownloader,
 * held in a ThreadLocal, does the transfer and reports back through the DownloadCallback methods.
 * Those callbacks update the remote record through FirebaseManager, post DownloadEvent on EventBus
 * and record analytics. After a cancel or failure while online, they pop the next queued or
 * scheduled movie and send a fresh start intent. A connectivity receiver pauses the download with
 * an interrupt flag on disconnect and, on reconnect, may resume it or advance the queue.
 */
package com.gallebex.android.downloader;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Toast;

import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.model.DownloadEvent;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.FCMPayload;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.NextMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.notification.NotificationDisplay;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.LocalMovieQueue;
import com.gallebex.android.prefs.ScheduledMovies;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.DownloadUtils;
import com.gallebex.android.utils.FileUtils;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.gallebex.android.utils.VideoQuality;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

import java.io.File;
import java.io.Serializable;

public class DownloadService extends Service implements DownloadCallback {

    private final String logTag = "download";
    private DownloadUtils downloadUtils;
    private ServiceHandler handler;
    private Looper serviceLooper;
    /**
     * The movie the service is working on, shared by the handler thread and the callbacks.
     * onStartCommand replaces it with each accepted intent's movie, and handleMessage fills it by
     * id when it is null.
     */
    private Movie movie = null;
    /**
     * Values stored in Message.what by postMessageToBackgroundThread and switched on in
     * handleCommand.
     */
    private final int MSG_START = 1;
    private final int MSG_PAUSE = 2;
    private final int MSG_RESUME = 3;
    private final int MSG_CANCEL = 5;
    private NetworkReceiver connectivityReceiver;
    /**
     * Each thread sees only the downloader it set itself. startDownload and resumeDownload set it
     * on the thread that runs handleCommand, so a read from another thread finds an empty slot.
     */
    private ThreadLocal<MovieDownloader> taskHolder = new ThreadLocal<>();
    private FirebaseManager movieApi;
    private AnalyticsTracker downloadDatabase;
    private AppPreferences downloadPreferences;
    /**
     * Taken from the EXTRA_HAPPY_HOUR extra, which only sendStart adds, so pause, resume and
     * cancel intents leave it as last set. startNextDownload uses it to choose between the
     * scheduled list and the plain queue.
     */
    private boolean happyHour = false;


    public DownloadService() {
    }
    /**
     * The name argument is not used; all setup happens in onCreate.
     */
    public DownloadService(String name) {

    }

    /**
     * Processes commands on the DownloaderThread looper that onCreate creates, one message at a
     * time.
     */
    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        /**
         * bundle holds the intent's extras, copied into the message. A what value outside the four
         * cases does nothing.
         */
        private void handleCommand(Message msg, Bundle bundle) {
            switch (msg.what) {
                case MSG_START: {
                    int quality = bundle.getInt("com.gallebex.android.service.extra.EXTRA_DOWNLOAD_QUALITY");
                    startDownload(quality);
                    break;
                }
                case MSG_PAUSE: {
                    // True when the pause came from handleConnectionChange on a lost connection,
                    // and false for a pause a user asked for.
                    boolean isConnectionLost = bundle.getBoolean("com.gallebex.android.service.extra.EXTRA_INTERRUPT");
                    pauseDownload(isConnectionLost);
                    break;
                }
                case MSG_RESUME: {
                    int quality = bundle.getInt("com.gallebex.android.service.extra.EXTRA_DOWNLOAD_QUALITY");
                    // The percentage sendResume carried; it becomes the downloader's starting
                    // point instead of 0.
                    int progress = bundle.getInt("com.gallebex.android.service.extra.EXTRA_DOWNLOAD_PROGRESS");
                    resumeDownload(quality, progress);
                    break;
                }
                case MSG_CANCEL:
                    cancelDownload();
                    break;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(logTag, " handleMessage " + Thread.currentThread().toString());
            Bundle bundle = msg.getData();

            // prepare download meta data
            final String movieId = bundle.getString("com.gallebex.android.service.extra.EXTRA_MOVIE_ID");
            Log.d(logTag, "Movie id to download in service Handler: " + movieId);
            if (msg.what == MSG_START || msg.what == MSG_RESUME) {
                if (!NetworkConnectionUtil.isConnected(DownloadService.this)) {
                    Toast.makeText(DownloadService.this, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (AppPreferences.isWifiState() && NetworkConnectionUtil.isCellularConnected()){
                        Toast.makeText(DownloadService.this, "You are on Mobile data. Please Connect to wifi. or change settings", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // A held movie is used as it is. Otherwise the movie is fetched by id, and the user's
            // local record supplies its download folder.
            if (movie == null && movieId != null) {
                if (movieApi == null){
                movieApi = new FirebaseManager();}
                movieApi.getMovieById(movieId).subscribe(new Subscriber<Movie>() {
                    @Override
                    public void onNext(Movie result) {
                        movie = result;
                        movieApi.fetchLocalMovie(Constants.USER_ID, movieId).subscribe(new Subscriber<LocalMovie>() {
                            @Override
                            public void onNext(LocalMovie localMovie) {
                                movie.setDownloadFolder(localMovie.getMovieDirectoryPath());
                                // Marked for SD card on every lookup, whatever the local record
                                // says.
                                movie.setDownloadToSdCard(true);
                                downloadUtils.fetchMovieUrl(movie);
                                // Dispatching only inside the inner onNext means the command runs
                                // after the movie, folder and fetchMovieUrl call are all in place.
                                handleCommand(msg, bundle);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }
                        });
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
            } else
                handleCommand(msg, bundle);
        }
    }


    /**
     * Needs the held movie to have an id, playback URL and title. If any one is empty, it reports
     * a cancel with progress -1 through onDownloadCancelled, which may pop the next movie while
     * online, then stops the service. Otherwise a new MovieDownloader starts from progress 0.
     */
    private void startDownload(int quality) {
        if (TextUtils.isEmpty(movie.getId()) || TextUtils.isEmpty(movie.getPlaybackUrl()) || TextUtils.isEmpty(movie.title)) {
            Log.e(logTag, "startDownload: one of them is null" + "title=" + movie.getPlaybackUrl() + ", movieId=" + movie.getId());
            onDownloadCancelled(movie.getId(), -1);
            stopSelf();
            return;
        }
        Log.d(logTag, "requestStartDownload " + Thread.currentThread().toString() + " quality " + quality);
        // A new downloader replaces whatever this thread's slot held, and the earlier one is not
        // released here. The else branch rebuilds the ThreadLocal if the field is null.
        if (taskHolder != null) {
            taskHolder.set(new MovieDownloader(DownloadService.this, this));
            taskHolder.get().startDownload(movie, quality, 0);

        } else {
            taskHolder = new ThreadLocal<>();
            taskHolder.set(new MovieDownloader(DownloadService.this, this));
            taskHolder.get().startDownload(movie, quality, 0);
        }
    }

    /**
     * Works like startDownload but skips its field checks and starts the new downloader from the
     * saved progress. For example, a resume at 40 calls startDownload(movie, quality, 40).
     */
    private void resumeDownload(int quality, int progress) {
        Log.d(logTag, "resumeDownload() called with: movieId = [" + movie.getId() + "], updateDataOnResume = [" + "" + "]");

        if (taskHolder != null) {
            taskHolder.set(new MovieDownloader(DownloadService.this, this));
            taskHolder.get().startDownload(movie, quality, progress);

        } else {
            taskHolder = new ThreadLocal<>();
            taskHolder.set(new MovieDownloader(DownloadService.this, this));
            taskHolder.get().startDownload(movie, quality, progress);
        }
    }

    /**
     * The EXTRA_MOVIE extra is required: onStartCommand ignores intents without it. The action
     * string becomes MSG_CANCEL in postMessageToBackgroundThread.
     */
    public static void sendCancel(Context context, Movie movie) {
        Intent downloadIntent = new Intent(context, DownloadService.class);
        downloadIntent.setAction("com.gallebex.android.service.action.CANCEL");
        downloadIntent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE", (Serializable) movie);
        downloadIntent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE_ID", movie.getId());
        context.startService(downloadIntent);
    }

    /**
     * Carries quality and progress so resumeDownload can continue from the saved percentage.
     * handleConnectionChange uses it to restart an interrupted download.
     */
    public static void sendResume(Context context, Movie movie, int quality, int progress) {
        Log.d("downlaod", "Movie object here in resumeDownload  : " + movie.title);
        Intent downloadIntent = new Intent(context, DownloadService.class);
        downloadIntent.setAction("com.gallebex.android.service.action.RESUME");
        downloadIntent.putExtra("com.gallebex.android.service.extra.EXTRA_DOWNLOAD_QUALITY", quality);
        downloadIntent.putExtra("com.gallebex.android.service.extra.EXTRA_DOWNLOAD_PROGRESS", progress);
        downloadIntent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE_ID", movie.getId());
        downloadIntent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE", (Serializable) movie);
        context.startService(downloadIntent);
    }

    /**
     * This is the only sender of EXTRA_HAPPY_HOUR, so each start also resets the service's choice
     * of next-movie source.
     */
    public static void sendStart(Context context, Movie movie, int downloadQuality, boolean happyHour) {
        Intent downloadIntent = new Intent(context, DownloadService.class);
        downloadIntent.setAction("com.gallebex.android.service.action.START");
        downloadIntent.putExtra("com.gallebex.android.service.extra.EXTRA_DOWNLOAD_QUALITY", downloadQuality);
        downloadIntent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE_ID", movie.getId());
        downloadIntent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE", (Serializable) movie);
        downloadIntent.putExtra("com.gallebex.android.service.extra.EXTRA_HAPPY_HOUR", happyHour);

        Log.d("download", " 1. request start downlaodDownload service starting ....");
        context.startService(downloadIntent);
    }

    /**
     * isConnectionLost travels as EXTRA_INTERRUPT and decides whether onDownloadPaused records
     * INTERRUPTED or PAUSED.
     */
    public static void sendPause(Context context, Movie movie, boolean isConnectionLost) {
        Intent tryAgainIntent = new Intent(context, DownloadService.class);
        tryAgainIntent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE_ID", movie.getId());
        tryAgainIntent.setAction("com.gallebex.android.service.action.PAUSE");
        tryAgainIntent.putExtra("com.gallebex.android.service.extra.EXTRA_MOVIE", (Serializable) movie);
        tryAgainIntent.putExtra("com.gallebex.android.service.extra.EXTRA_INTERRUPT", isConnectionLost);
        context.startService(tryAgainIntent);
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        Log.d(logTag, " onCreate " + Thread.currentThread().toString());
        // All commands run on this background-priority thread; its looper is quit in onDestroy.
        HandlerThread thread = new HandlerThread("DownloaderThread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        AppPreferences.setLandingTimer(true);

        downloadUtils = new DownloadUtils();
        serviceLooper = thread.getLooper();
        handler = new ServiceHandler(serviceLooper);

        movieApi = new FirebaseManager();
        downloadDatabase = AnalyticsTracker.getInstance(this);

        connectivityReceiver = new NetworkReceiver();
        // NetworkReceiver calls this listener only when the connected state actually changes.
        ConnectivityListener listener = ServiceActionAdapter.create(DownloadService.this);
        connectivityReceiver.setListener(listener);

        // The receiver was just created and is never null at this point. Unregistering a receiver
        // that was never registered throws IllegalArgumentException, which the catch logs.
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        downloadPreferences = new AppPreferences(this);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the current state arrives right after
        // registration. Since NetworkReceiver.connected starts true, that first delivery calls the
        // listener only when the device is offline.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, " onStartCommand " + Thread.currentThread().toString());
        // Only intents that carry a movie reach the handler thread, and each one replaces the
        // shared movie field before its message is queued.
        if(intent!=null && intent.getExtras().containsKey("com.gallebex.android.service.extra.EXTRA_MOVIE")) {
            movie = (Movie) intent.getSerializableExtra("com.gallebex.android.service.extra.EXTRA_MOVIE");
            Log.d(logTag, "Download Action Movie :" + movie.toString());
            if(intent.getExtras().containsKey("com.gallebex.android.service.extra.EXTRA_HAPPY_HOUR")) {
            happyHour = intent.getExtras().getBoolean("com.gallebex.android.service.extra.EXTRA_HAPPY_HOUR",false);
            Log.d(logTag, "Happy Hour check in download Service: " + happyHour);
            }
            postMessageToBackgroundThread(intent, startId);
        }
        else {
            Log.d(logTag, "Movie Object is null here: ");
            // This reads the slot of the main thread, where onStartCommand runs. If a downloader
            // is found there, it is cancelled and the service stops.
            if(taskHolder!=null && taskHolder.get()!=null) {
                Toast.makeText(this, "Something went Wrong.", Toast.LENGTH_SHORT).show();
                taskHolder.get().cancelDownload();
                stopDownloadService();
            }
        }
        return START_STICKY;
    }

    /**
     * Copies the intent's extras into the message and maps the action string to a what code. An
     * unknown action leaves what at 0, which handleCommand ignores, but handleMessage still
     * performs its lookups for that message.
     */
    private void postMessageToBackgroundThread(Intent intent, int startId) {
        if (intent == null) {
            Log.d(logTag, " postMessageToTheBackgroundThread " + Thread.currentThread().toString() + " intent == null");
            stopSelf();
            return;
        }
        String action = intent.getAction();

        Message msg = handler.obtainMessage();
        // startId is stored in arg1 but is not read by any code here.
        msg.arg1 = startId;
        msg.setData(intent.getExtras());

        Log.d(logTag, "postMessageToTheBackgroundThread() called with: intent = [" + intent + "], startId = [" + startId + "]");
        switch (action) {
            case "com.gallebex.android.service.action.START":
                msg.what = MSG_START;
                break;
            case "com.gallebex.android.service.action.PAUSE":
                msg.what = MSG_PAUSE;
                break;
            case "com.gallebex.android.service.action.RESUME":
                msg.what = MSG_RESUME;
                break;
            case "com.gallebex.android.service.action.CANCEL":
                msg.what = MSG_CANCEL;
                break;
        }
        handler.sendMessage(msg);
    }

    /**
     * Any downloader in the ThreadLocal is released, on this thread and on the looper thread that
     * runs the commands; queued messages are dropped, the looper stops once that release has run
     * and the connectivity receiver is unregistered.
     */
    @Override
    public void onDestroy() {

        releaseDownloader();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.post(this::releaseDownloader);
            handler = null;
        }
        if (serviceLooper != null)
            serviceLooper.quitSafely();
        unregisterReceiver(connectivityReceiver);
        Log.d(logTag, " Service destroyed " + Thread.currentThread().toString());
    }

    /** Releases the downloader that the calling thread's slot holds, if any. */
    private void releaseDownloader() {
        if (taskHolder != null && taskHolder.get() != null) {
            taskHolder.get().release();
        }
    }

    @Override
    public void onDownloadQueued(String movieId, int progress) {

    }

    @Override
    public void onDownloadStarted(String movieId, int quality, int progress) {
        movieApi.updateMovie(Constants.USER_ID, movieId, DownloadState.DOWNLOADING.ordinal(), progress, null, null).subscribe();

        if (progress != 0 && progress != -1) {
            if (progress > 0) { // resume
                downloadDatabase.trackDownloadResume(movieId, movie.title);
            }
        } else {
            downloadDatabase.trackDownloadStart(movie.getId(), movie.title, movie.getDownloadFolder(), VideoQuality.getQualityName(quality),
                    ((movie.genreList != null && movie.genreList.size() > 0) ? movie.genreList.get(0) : ""), movie.contentLanguage);
        }
    }

    @Override
    public void onDownloadPaused(String movieId, int progress, boolean isConnectionLost) {
        Log.d(logTag, " Download paused  in download service :  " +progress);
        EventBus.getDefault().post(new DownloadEvent(movieId, progress, DownloadState.PAUSED.ordinal()));
        if (isConnectionLost) {
            movieApi.updateMovie(Constants.USER_ID, movieId, DownloadState.INTERRUPTED.ordinal(), progress, null, null).subscribe();
            downloadDatabase.trackDownloadPaused(movie.getId(), movie.title, "Movie downloader has been Interrupted");
        } else {
            movieApi.updateMovie(Constants.USER_ID, movieId, DownloadState.PAUSED.ordinal(), progress, null, null).subscribe();
            downloadDatabase.trackDownloadPaused(movie.getId(), movie.title, "Movie downloader has been paused");
        }
        AppPreferences.addPartialDownloadedMovie(movieId, System.currentTimeMillis());
    }

    @Override
    public void onDownloadProgress(String movieId, String localPath, int progress) {
        Log.d(logTag, "download progress in service ..... " + progress);
        EventBus.getDefault().post(new DownloadEvent(movieId, progress, DownloadState.DOWNLOADING.ordinal()));
        AppPreferences.removePartialDownloadedMovie(movieId);
        downloadUtils.recordDownloadProgressUpdate(localPath, String.valueOf(progress));

    }

    @Override
    public void onDownloadCompleted(String movieId, String localPath, int videoIndex, int progress) {
        Log.d(logTag, " Download completed  in download service :  "+happyHour);
        MovieDownloader.currentState = MovieDownloader.DownloaderState.AVAILABLE.ordinal();
        EventBus.getDefault().post(new DownloadEvent(movieId, progress, DownloadState.DOWNLOADED.ordinal()));
        movieApi.updateMovie(Constants.USER_ID, movieId, DownloadState.DOWNLOADED.ordinal(), 100, null, null).subscribe();
        downloadUtils.saveMovieMetadata(movie,localPath,this).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void result) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        // Stores the next video index: a completed index 0 is saved as 1. onManifestReady does the
        // same.
        downloadUtils.updateMovieMetadata(movieId, localPath, videoIndex + 1).subscribe();

        // to calculate the total size of the directory where movie is downloaded
        File downloadedFile = new File(localPath);
        // Measures the folder that holds the file. For a localPath of a/b/v.mp4, the size is that
        // of a/b, and it ends up formatted in the completion analytics.
        final long fileSize = FileUtils.getFileSize(downloadedFile.getParentFile());
        AppPreferences.addDownloadCompletedMovie(movieId, System.currentTimeMillis());
        AppPreferences.removePartialDownloadedMovie(movieId);


            // to get the individual movie's data so as to display in the notification
            movieApi.getMovieById(movieId).subscribe(new Subscriber<Movie>() {
                @Override
                public void onNext(Movie movie) {
                    // The onNext parameter hides the movie field, so the notification and
                    // analytics use the freshly fetched movie.
                    FCMPayload payload = new FCMPayload(movie, "SHARE_MOVIE",
                            DownloadService.this,
                            "Download Complete!!",
                            "Tap here to enjoy " + movie.title + " offline.",
                            null, "IN_APP");
                    NotificationDisplay.show(DownloadService.this, payload, "DOWNLOADS");

                    downloadDatabase.trackDownloadComplete(movieId, movie.title, Formatter.formatFileSize(DownloadService.this, fileSize));
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {

                }
            });


        downloadUtils.recordDownloadProgressUpdate(localPath, String.valueOf(progress));
        // new Handler() binds to the calling thread's Looper, so this callback must run on a
        // thread that has one. The runnable runs 4 seconds later.
        new Handler().postDelayed(ServiceUpdateRunnable.create(DownloadService.this),4000L);
    }

    @Override
    public void onDownloadCancelled(String movieId, int progress) {
        Log.d(logTag, " on download cancelled in downloader service");
        MovieDownloader.currentState = MovieDownloader.DownloaderState.AVAILABLE.ordinal();
        EventBus.getDefault().post(new DownloadEvent(movieId, progress, DownloadState.INVALID.ordinal()));

        movieApi.deleteLocalMovie(Constants.USER_ID, movieId).subscribe();
        downloadDatabase.trackDeleteDownloadedMovie(movie.getId(), movie.title);
        if (taskHolder != null && taskHolder.get() != null)
            taskHolder.get().refreshProgress();

        if (NetworkConnectionUtil.isConnected(DownloadService.this)) {
            startNextDownload();
        }
    }


    @Override
    public void onDownloadFailed(String movieId, int videoQuality, int progress) {
        Log.d(logTag, " On download failed in download service");
        MovieDownloader.currentState = MovieDownloader.DownloaderState.AVAILABLE.ordinal();
        EventBus.getDefault().post(new DownloadEvent(movieId, progress, DownloadState.PAUSED.ordinal()));
        movieApi.updateMovie(Constants.USER_ID, movieId, DownloadState.PAUSED.ordinal(), 0, null, null).subscribe();

        if (NetworkConnectionUtil.isConnected(DownloadService.this)) {
            startNextDownload();
        }
        downloadDatabase.trackDownloadFailed(movieId, movie.title, "Movie Failed");
    }

    @Override
    public void onDiskFull(String movieId,int progress) {
        Log.d(logTag, " service on disk full");
        MovieDownloader.currentState = MovieDownloader.DownloaderState.AVAILABLE.ordinal();
    }

    @Override
    public void onManifestReady(String movieId, String localPath, int videoIndex, int progress) {
        Log.d(logTag, "On Manifest is ok  in service " + movieId + " " + localPath);
        movieApi.updateMovie(Constants.USER_ID, movieId, DownloadState.DOWNLOADING.ordinal(), progress, localPath, null).subscribe();
        downloadUtils.updateMovieMetadata(movieId, localPath, videoIndex + 1).subscribe();
        downloadUtils.saveMovieMetadata(movie,localPath,this).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void result) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        downloadUtils.recordDownloadProgressUpdate(localPath, String.valueOf(0));

    }

    /**
     * connected starts true and is updated on every broadcast. The listener fires only when the
     * value flips: after one lost-connection broadcast, further offline broadcasts stay silent
     * until a connected one arrives.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        private ConnectivityListener listener;
        private boolean connected = true;

        public void setListener(ConnectivityListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected;
            // An active network counts as connected only in the CONNECTED state. A connecting
            // network, or the EXTRA_NO_CONNECTIVITY flag, both yield false.
            if (activeNetwork != null
                    && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                isConnected = true;
            } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                isConnected = false;
            } else {
                isConnected = false;
            }

            if (connected != isConnected) {
                listener.onConnectivityChanged(isConnected);
            }
            connected = isConnected;
        }
    }

    interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }

    void onNetworkChange(boolean connectionState) {
        Log.d(logTag, "On network change ...." + connectionState);
        handleConnectionChange(connectionState);

    }

    /**
     * On reconnect, an INTERRUPTED download is resumed only while the downloader is AVAILABLE. A
     * missing record moves on to the next queue entry while the downloader is AVAILABLE; a busy
     * downloader keeps the queue, and any other stored state does nothing. On disconnect, an
     * interrupting pause is sent.
     */
    public void handleConnectionChange(boolean isConnected) {

        Log.d(logTag, "Connection event on Connection state");
        if (isConnected) {
            // These fields may still be unset here, so each one is created on demand.
            if(downloadPreferences == null)
                downloadPreferences = new AppPreferences(this);

            if(movieApi == null)
                movieApi = FirebaseManager.getInstance();

            if (movie !=null) {
                // fetchLocalMovie is keyed by user, so the id is filled from the stored alias when
                // it is missing.
                if (Constants.USER_ID == null)
                    Constants.USER_ID = AppPreferences.getMsisdnAlias();
                movieApi.fetchLocalMovie(Constants.USER_ID, movie.getId()).subscribe(new Subscriber<LocalMovie>() {
                    @Override
                    public void onNext(LocalMovie localMovie) {
                        if (localMovie !=null && MovieDownloader.currentState == MovieDownloader.DownloaderState.AVAILABLE.ordinal()) {
                            if (localMovie.getDownloadStatus() == DownloadState.INTERRUPTED.ordinal()) {
                                Log.d(logTag, "Starting interrupted download here ....+"+localMovie.title);
                                // Resumes with the quality and percentage saved in the local
                                // record. The DOWNLOADING event is posted at once, before the
                                // resume intent has been processed.
                                DownloadService.sendResume(DownloadService.this, movie, localMovie.getVideoQuality(), localMovie.getDownloadPercent());
                                EventBus.getDefault().post(new DownloadEvent(movie.getId(), localMovie.getDownloadPercent(), DownloadState.DOWNLOADING.ordinal()));

                            }
                        } else if (MovieDownloader.currentState == MovieDownloader.DownloaderState.AVAILABLE.ordinal()) {
                            Log.d(logTag, "Downloading next movie ... ");
                            startNextDownload();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
            }

        } else {
            if (movie !=null) {
                Toast.makeText(this, "Connection lost", Toast.LENGTH_SHORT).show();
                // The true flag reaches pauseDownload as isConnectionLost. That is how
                // onDownloadPaused comes to write INTERRUPTED, which the reconnect branch above
                // resumes.
                DownloadService.sendPause(DownloadService.this, movie, true);
            }
        }
    }

    public void startNextDownload() {

        LocalMovie nextMovie = null;

        if (happyHour) {
            nextMovie = ScheduledMovies.popNextScheduledMovie(this);
        } else {
            nextMovie = LocalMovieQueue.popFirstQueuedMovie(this);
        }


        Log.d(logTag, "next movie download id in download service : " + nextMovie);


        if (nextMovie != null) {

            // The quality comes from the queued entry, not from the fetched movie.
            final int quality = nextMovie.getVideoQuality();

            //API call to firebase here ....
            FirebaseManager api = new FirebaseManager();

            Log.d(logTag, "fetching next movie from firebase");
            api.getMovieById(nextMovie.getMovieId()).subscribe(new Subscriber<Movie>() {
                @Override
                public void onNext(Movie movie) {
                    Log.d(logTag, "fetched next movie from firebase");
                    downloadMovie(movie, quality);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        } else {
            Log.d(logTag, "NO queued or scheduled movies");
            stopDownloadService();
        }

    }

    /**
     * stopForeground(true) removes the foreground notification. stopSelf leads to onDestroy later,
     * so the progress refresh on the caller's downloader still runs here.
     */
    public void stopDownloadService() {
        Log.d(logTag, " Stopping the service");
        stopForeground(true);
        stopSelf();
        if (taskHolder != null && taskHolder.get() != null)
            taskHolder.get().refreshProgress();
    }

    /**
     * Runs only while the downloader is AVAILABLE; otherwise the movie is dropped. After the
     * remote record is set to INITIALIZING with its URL and folder, the start goes out as a new
     * intent through onStartCommand, which replaces the movie field. The NextMovie event and the
     * refreshDownloadPage flag let the UI pick up the change.
     */
    private void downloadMovie(final Movie movie, final int quality) {
        if (MovieDownloader.currentState == MovieDownloader.DownloaderState.AVAILABLE.ordinal()) {
            downloadUtils.setDownloadFolder(movie,this);

            Log.d(logTag, "Here for download: in Download Servcice " + movie.getId() + "  " + movie.title + " " + movie.getPlaybackUrl() + movie.getDownloadFolder());
            movieApi.updateMovie(Constants.USER_ID, movie.getId(), DownloadState.INITIALIZING.ordinal(), 0, movie.getPlaybackUrl(), movie.getDownloadFolder()).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onNext(Boolean result) {
                    Log.d(logTag, "Post message on eventbus ..");
                    sendStart(DownloadService.this, movie, quality, happyHour);
                    AppConstants.refreshDownloadPage = true;
                    EventBus.getDefault().post(new NextMovie(movie.getId()));
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        }
    }


    /**
     * Does nothing when the current thread's slot holds no downloader, for example before any
     * start on this thread.
     */
    private void pauseDownload(boolean isConnectionLost) {
        Log.d(logTag, "pauseDownload() called with: movieId = [" + movie.getId() + "], updateDataOnPause = [" + "" + "]");
        if (taskHolder == null || taskHolder.get() == null) {
            return;
        }
        taskHolder.get().pauseDownload(isConnectionLost);
    }

    /**
     * Like pauseDownload, it acts only on the downloader in the calling thread's slot and does
     * nothing when that slot is empty.
     */
    public void cancelDownload() {
        Log.d(logTag, "cancelDownload() called with: movieId = [" + movie.getId() + "], clearDataOnCancel = [" + "" + "]");
        if (taskHolder == null || taskHolder.get() == null) {
            return;
        }
        taskHolder.get().cancelDownload();
    }

}
