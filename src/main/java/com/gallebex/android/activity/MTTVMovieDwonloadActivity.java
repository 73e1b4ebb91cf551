/*
 * Shows a list of movies passed in the launching intent and downloads a chosen one to local
 * storage. A request enters through startDownload, which refuses while another download runs, then
 * checks storage permissions (asking through a dialog and the system prompt when needed), then
 * asks networkClient whether a finished local copy already exists. If not, fetchMovieAndDownload
 * fetches the movie's file list from a server, creates a per-movie folder, and hands both to
 * MovieDownloadService, binding to it to receive progress. Progress of 99 or more ends the
 * in-progress state and calls onDownloadFinished, which reads the movie's metadata from the folder
 * and records it as downloaded.
 */
package com.gallebex.android.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.MttvAdapter;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.callbacks.QueryListener;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.services.MovieDownloadService;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.FileUtils;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.VideoQuality;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;

public class MTTVMovieDwonloadActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MttvAdapter adapter;
    /**
     * Set true just before the service is started and false once progress reaches 99. While true,
     * startDownload and the back button refuse to proceed. It is written from the OkHttp worker
     * thread and from the UI thread.
     */
    private Boolean downloadInProgress = false;
    private String movieId;
    /**
     * Folder of the current download, without a trailing slash. It is set in fetchMovieAndDownload
     * and read by onDownloadFinished, and stays empty until the first download starts.
     */
    private String moviePath = "";
    private DonutProgress donutProgress;
    /**
     * Reset to false when a download starts and set true once the movie is saved, so the delayed
     * save in onDownloadFinished happens at most once per download.
     */
    private boolean downloadCompleted = false;
    private AnalyticsTracker downloadHelper;
    /**
     * Any value of 99 or more counts as finished, so reports of both 99 and 100 each call
     * onDownloadFinished. The downloadCompleted check there stops a second save. View work is
     * posted with runOnUiThread because progress may arrive off the UI thread.
     */
    private MovieDownloadService.ProgressListener progressListener = new MovieDownloadService.ProgressListener() {
        @Override
        public void onProgress(final int progress) {
            Log.e("MTTVMovieDwonloadActivity", "mttv progress : " + progress);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progress >= 99) {
                        downloadInProgress = false;
                        donutProgress.setVisibility(View.GONE);
                        onDownloadFinished();
                    }
                    // Still runs after the view is hidden, so the last value is stored even on the
                    // finishing call.
                    donutProgress.setDonut_progress(String.valueOf(progress));
                }
            });
        }
    };
    /**
     * Used by bindService in fetchMovieAndDownload. On connect, the binder is cast to
     * DownloadBinder and progressListener is attached, which is how progress reaches this screen.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName component, IBinder iBinder) {
            MovieDownloadService.DownloadBinder downloadBinder = (MovieDownloadService.DownloadBinder) iBinder;
            downloadBinder.setProgressListener(progressListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Toast.makeText(MTTVMovieDwonloadActivity.this, "Service done.", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Built from this activity and handed to MttvAdapter in onCreate.
     */
    private QueryListener movieProvider = MTTVDownloadListener.create(this);

    /**
     * Does anything only on API 23 and above. Below that, hasStoragePermissions returns true, so
     * startDownload does not reach this method. Only the missing permissions are collected. If
     * none are missing, the download continues straight away. Otherwise a non-cancelable dialog is
     * shown, and its Yes listener is created with that list.
     */
    private void requestStoragePermissions() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsList = new ArrayList<String>();

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionsList.isEmpty()) {
                //sd card accepted. lets continue to download.
                checkDownloadedMovie(movieId);
            } else {
                //we need sd card access.lets ask again.
                new AlertDialog.Builder(this).setTitle(getString(R.string.need_permission)).setMessage(R.string.sd_card_permission_pre_information).setCancelable(false).setPositiveButton("Yes", MttvDownloadDialogListener.create(this, permissionsList)).show();
            }
        }
    }


    /**
     * Only a record whose downloadStatus equals the DOWNLOADED ordinal stops here with a toast. A
     * null record, any other status, or an error in the lookup all continue to
     * fetchMovieAndDownload. Each emitted item is handled separately, so each one can start its
     * own fetch.
     */
    private void checkDownloadedMovie(final String movieId) {
        networkClient.fetchLocalMovie(Constants.USER_ID, movieId).subscribe(new rx.Subscriber() {

            void handleLocalMovie(LocalMovie movie) {
                if (movie != null) {
                    if (movie.downloadStatus == DownloadState.DOWNLOADED.ordinal()) {
                        //Movie exist and also download is completed
                        Toast.makeText(MTTVMovieDwonloadActivity.this, "Movie Already downloaded..", Toast.LENGTH_SHORT).show();

                    } else {
                        fetchMovieAndDownload(movieId);

                    }
                } else {
                    fetchMovieAndDownload(movieId);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                fetchMovieAndDownload(movieId);

            }

            @Override
            public void onNext(Object obj) {

                // Assumes the stream emits LocalMovie objects (or null), because the Subscriber is
                // raw.
                handleLocalMovie((LocalMovie) obj);

            }
        });
    }

    /**
     * The call is asynchronous. onResponse runs on an OkHttp worker thread, so view changes are
     * posted with runOnUiThread, while moviePath, downloadInProgress and downloadCompleted are
     * written directly from that thread.
     */
    private void fetchMovieAndDownload(final String id) {
        final List<String> list = new ArrayList();
        // The base URL comes from the system property gallebex.lanbox.url, with a fixed fallback,
        // and the id is appended as given.
        final String requestUrl = System.getProperty("gallebex.lanbox.url", "http://192.168.1.111") + "/ffz_movies/api/getMovieDetails.php?id=" + id;
        Log.e("MTTVMovieDwonloadActivity", "requestUrl: " + requestUrl);
        // Connect and write time out after 20 seconds, read after 30.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(requestUrl).addHeader("content-type", "application/json").build();
        client.newCall(request).enqueue(new Callback() {
            // A failed call changes no state: no progress is shown and downloadInProgress stays
            // false, so a new startDownload is accepted.
            public void onFailure(Call call, IOException e) {
            }

            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                try {
                    Log.e("MTTVMovieDwonloadActivity", "mttv status: " + response.code());
                    String longLog = response.body().toString();
                    // Splits the logged text into 1024-character pieces to stay within logcat's
                    // per-message limit. For example, 2500 characters give 0–1024 and 1024–2048
                    // logged as errors, then 2048–2500 logged at debug level under a different
                    // tag.
                    int maxLogSize = 1024;
                    int i = 0;
                    int nlength = longLog.length();
                    while (i < nlength) {
                        int end = i + maxLogSize;
                        if (end < nlength) {
                            Log.e("MTTVMovieDwonloadActivity", "mttv body: " + longLog.substring(i, end));
                        } else {
                            Log.d("mttv body: ", longLog.substring(i, nlength));
                        }
                        i = end;
                    }
                    // Only status 200 starts a download. Any other code does nothing beyond the
                    // logging above. The body is read once, here, with string().
                    if (response.code() == 200) {
                        String result = response.body().string();
                        // The body must be a top-level JSON array. Each element becomes one string
                        // in list, which is sent to the service as its URL list. A non-array body
                        // throws, and the throw is caught below.
                        JSONArray json = new JSONArray(result);
                        Log.e("MTTVMovieDwonloadActivity", "mttv length : " + json.length());
                        if (json != null) {
                            for (int i2 = 0; i2 < json.length(); i2++) {
                                list.add(json.get(i2).toString());
                            }
                        }
                        // mkdir creates only the final id folder. If the folder already exists it
                        // is reused, since the return value is not checked.
                        String movieFolderPath = FileUtils.getGalleBexMovieDirectoryPath(MTTVMovieDwonloadActivity.this, 400000000) + "/" + id;
                        new File(movieFolderPath).mkdir();
                        moviePath = movieFolderPath;
                        Intent downloadServiceIntent = new Intent(MTTVMovieDwonloadActivity.this, MovieDownloadService.class);
                        // The service gets the path with a trailing slash. moviePath keeps none,
                        // and onDownloadFinished adds "/" itself.
                        downloadServiceIntent.putStringArrayListExtra("MovieDownloadService_URLs", (ArrayList) list);
                        // Set only after parsing and creating the folder, so an exception thrown
                        // earlier leaves downloadInProgress false and the screen usable.
                        downloadInProgress = true;
                        downloadServiceIntent.putExtra("MovieDownloadService_PATH", movieFolderPath + "/");
                        downloadCompleted = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.setAlpha(0.75f);
                                donutProgress.setVisibility(View.VISIBLE);
                            }
                        });
                        // Starting keeps the service running on its own. Binding delivers the
                        // binder to serviceConnection so progress can reach progressListener.
                        startService(downloadServiceIntent);
                        bindService(downloadServiceIntent, serviceConnection, BIND_AUTO_CREATE);

                    }
                } catch (Exception e) {
                    Log.e("MTTVMovieDwonloadActivity", "mttv exception: " + e);
                    e.printStackTrace();
                } finally {
                    // Closes the body whether parsing succeeds or throws. Exceptions are only
                    // logged.
                    responseBody.close();
                }
            }

        });

    }

    /**
     * Both read and write are required. Below API 23 both flags stay true, because permissions are
     * granted at install there.
     */
    private boolean hasStoragePermissions() {
        boolean hasWriteExternalStorage = true;
        boolean hasReadExternalStorage = true;

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            hasReadExternalStorage = (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            hasWriteExternalStorage = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }

        return (hasReadExternalStorage && hasWriteExternalStorage);
    }


    /**
     * Called from the UI thread via progressListener, so the new Handler uses the main looper. The
     * save runs after 1000 ms. If reading the metadata throws or returns null, nothing is saved
     * and downloadCompleted stays false, so a later finishing report can try again.
     */
    private void onDownloadFinished() {
        android.util.Log.d("moviePath", "path : " + moviePath);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                //progress updates can report completion more than once; save the movie only once.
                if (!downloadCompleted) {
                    Movie movie = null;
                    try {
                        movie = FileUtils.getMovieObjectFromFile(moviePath, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (movie != null) {
                        //adding new Movie
                        LocalMovie localMovie = new LocalMovie(movie, DownloadState.DOWNLOADED.ordinal(),
                                100, VideoQuality.AUTO);
                        // For a moviePath of ".../movies/42", the thumbnail is
                        // ".../movies/42/<movie id>.jpg". The stored directory is the parent,
                        // ".../movies", not the per-movie folder.
                        localMovie.setThumbnailUrl(moviePath + "/" + movie.getId() + ".jpg");
                        localMovie.setMovieDirectoryPath(new File(moviePath).getParent());
                        // Global flags read elsewhere in the app: the downloads page should
                        // refresh, and permission prompts are allowed again.
                        AppConstants.refreshDownloadPage = true;
                        AppConstants.askPermissions = true;
                        if (networkClient == null) {
                            networkClient = new FirebaseManager();
                        }
                        // The save is fired with no handlers, so its result is not observed here.
                        networkClient.saveLocalMovie(Constants.USER_ID, localMovie).subscribe();

                        //Download Preference update
                        AppPreferences.addUnUpdatedSharedMovie(movie.getId());
                        Toast.makeText(MTTVMovieDwonloadActivity.this, "Download Completed. ", Toast.LENGTH_SHORT).show();
                        // Set only inside the non-null branch, so a failed metadata read does not
                        // block a retry.
                        downloadCompleted = true;

                    }

                }
            }
        }, 1000);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {


        switch (requestCode) {
            // 1000 matches the request code used in onPermissionDialogConfirmed. Only the first
            // result is checked, which is read storage whenever that was in the requested list.
            case 1000: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission granted, continue with the download
                    checkDownloadedMovie(movieId);
                } else {
                    //still not available,Give toast
                    AppConstants.askPermissions = false;
                    String permissionRequestToast = getString(R.string.please_give_requested_permissions);
                    showToast(permissionRequestToast);
                }
            }
        }

    }


    /**
     * Turns the missing-permission list into the array requestPermissions expects. The answer
     * comes back through onRequestPermissionsResult.
     */
    void onPermissionDialogConfirmed(List<String> permissionsList, DialogInterface dialogInterface, int i) {
        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1000);
    }

    /**
     * The movieId is stored before the permission check because the permission callbacks continue
     * with this field, not with the argument.
     */
    void startDownload(String movieId) {
        Log.e("MTTVMovieDwonloadActivity", "mttv movieDownloadInProgress : " + downloadInProgress);
        if (downloadInProgress) {
            Toast.makeText(this, "Wait for Dwonload to Complete", Toast.LENGTH_SHORT).show();
        } else {
            this.movieId = movieId;
            //checking if user granted/denied permissions.

            if (hasStoragePermissions()) {
                checkDownloadedMovie(movieId);
            } else {
                //can't write to SDCARD yet, ask for the permissions
                requestStoragePermissions();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.e("MTTVMovieDwonloadActivity", "mttv movieDownloadInProgress : " + downloadInProgress);
        // Leaving is blocked while a download runs. On a real back, the journey string gets a
        // marker appended.
        if (downloadInProgress) {
            Toast.makeText(this, "Wait for Dwonload to Complete", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
            AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/BACK_FROM_NEW_HOT_PAGE");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_mttv_dl);
        ImageView backButton = (ImageView) findViewById(R.id.mttv_back_button);
        donutProgress = (DonutProgress) findViewById(R.id.timer_progress);
        downloadHelper = new AnalyticsTracker(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.mttv_recycler_view);
        // The intent is expected to carry a serializable ArrayList of MTTV under "mttvMovies". The
        // list goes to the adapter together with movieProvider.
        ArrayList<com.gallebex.android.model.MTTV> movieList = (ArrayList<com.gallebex.android.model.MTTV>) getIntent().getSerializableExtra("mttvMovies");
        adapter = new MttvAdapter(this, movieList, movieProvider);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // networkClient comes from BaseActivity and is created here only if it is still null.
        // onDownloadFinished repeats this check before saving.
        if (networkClient == null)
            networkClient = new FirebaseManager();
    }
}
