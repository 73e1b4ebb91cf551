/*
 * Shows a list of genres for one of three content kinds (movies, scenes or songs), chosen by the
 * PARENT extra of the launching intent. onCreate wires the toolbar and buttons, starts a 15-second
 * timeout timer, then subscribes to the matching FirebaseManager query on an io thread with
 * results delivered on the main thread. Each emitted list builds a GenreListAdapter for the
 * RecyclerView, hides the progress bar, sets dataLoaded and cancels the timer; if the timer
 * finishes first, an error alert offers only a way out of the screen. Navigation is recorded by
 * appending path segments to the user journey string in AppPreferences, and onDestroy cancels the
 * timer and unregisters from EventBus.
 */
package com.gallebex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.GenreListAdapter;
import com.gallebex.android.model.firebase.GenreLanguageList;
import com.gallebex.android.model.firebase.MovieGenre;
import com.gallebex.android.model.firebase.ScenesGenre;
import com.gallebex.android.model.firebase.SongsGenre;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GenreActivity extends BaseActivity {
    private List<MovieGenre> genreList = new ArrayList<MovieGenre>();
    /**
     * Replaced each time a genre list arrives; its element type depends on which branch of
     * onCreate ran.
     */
    private GenreListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView toolbarTitle;
    private TextView azButton;
    private ProgressBar progressBar;
    /**
     * Started only in a branch that issues a query, and cancelled either when data arrives or in
     * onDestroy.
     */
    private CountDownTimer timeoutTimer;
    /**
     * Written by a load callback and read by the timer's onFinish; both run on the main thread, so
     * they cannot interleave.
     */
    private boolean dataLoaded = false;
    /**
     * Journey segment appended when the user leaves. It stays null when PARENT matches no kind,
     * and string concatenation then appends the text null.
     */
    private String backKey = null;

    /**
     * Bound as a click listener by method reference in onCreate, which is why it takes a View.
     * Records the A-Z step in the journey, opens the A-Z screen, then reports the click to
     * analytics.
     */
    void onAtozClicked(View v) {
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/A_Z_CLICKED/A_Z_PAGE");
        startActivity(new Intent(this, AtozScrollingActivity.class));
        analyticsManager.trackAtoZClicked("A_to_Z View");
    }

    @Override
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, so the result stays 0 and the toolbar gets no extra top
        // padding.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Appends backKey before finish(), so the journey already holds the back step when the
     * activity closes.
     */
    void onBackClicked(View v) {
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/" + backKey);
        finish();
    }

    void showErrorAlert(String title, String message) {
        // Skips the dialog when the activity is already closing, since a dialog needs a live
        // window to attach to.
        if (!isFinishing()) {
            SweetAlertDialog errorAlert = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            if (errorAlert.isShowing()) {
                errorAlert.dismiss();
            }
            errorAlert
                    .setTitleText(title)
                    .setContentText(message)
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // Confirming closes the dialog and the activity, so the OK button
                            // always leaves this screen. A tap outside only cancels the dialog and
                            // leaves the activity open with the progress bar hidden and no list.
                            finish();
                        }
                    }).setCanceledOnTouchOutside(true);

            errorAlert.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity; the journey is updated and logged
        // afterwards.
        super.onBackPressed();
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/" + backKey);
        Log.e(TAG, "on back press :" + AppPreferences.getUserJourney());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genre_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.genreToolBar);
        // Guarded so the same subscriber is not registered twice; the matching unregister is in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setSupportActionBar(toolbar);
        // Pads the toolbar's top by the status bar height so its content is pushed below that bar.
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        progressBar.setVisibility(View.VISIBLE);

        Bundle bundleData = getIntent().getExtras();
        // PARENT picks the content kind; it is compared against the Constants values after a null
        // check in each branch below.
        String parent = (String) bundleData.get(Constants.PARENT);
        toolbarTitle = (TextView) findViewById(R.id.genre_toolbar_title);
        recyclerView = (RecyclerView) findViewById(R.id.genreRecyclerView);

        LinearLayout back_button_Genre = (LinearLayout) findViewById(R.id.genreBackButton);
        LinearLayout a_to_z = (LinearLayout) findViewById(R.id.a_to_z);
        azButton = (TextView) findViewById(R.id.go_to_az);
        // Shows an alert if the genres have not loaded within 15 seconds
        timeoutTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long l) {}

            @Override
            public void onFinish() {
                // Both cases share the title. The connectivity check picks the message: with no
                // connection the user is asked to connect, and with a connection but no data after
                // 15 s they are asked to check their data.
                if (!dataLoaded) {
                    progressBar.setVisibility(View.GONE);
                    if (!NetworkConnectionUtil.isConnected(GenreActivity.this)) {
                        showErrorAlert("NO INTERNET", "Please connect to internet. ");
                    } else {
                        showErrorAlert("NO INTERNET", "Please check your internet data.");
                    }
                }
            }
        };

        back_button_Genre.setOnClickListener(this::onBackClicked);
        a_to_z.setOnClickListener(this::onAtozClicked);

        // The three branches share one shape: set backKey and title, make the client, start the
        // timer, subscribe. If PARENT matches none of them, no query is made, the timer never
        // starts and the progress bar stays visible.
        if (parent != null && parent.equals(Constants.MOVIE)) {
            backKey = "BACK_FROM_MOVIE_GENRE_LISTING";
            toolbarTitle.setText("MOVIES");
            // networkClient comes from the base activity and is created here only if it is still
            // null.
            if (networkClient == null) {
                networkClient = new FirebaseManager();
            }
            // Started before subscribing, so the 15 s window covers the whole query.
            if (timeoutTimer != null) {
                timeoutTimer.start();
            }
            // The default language is lowercased before the query. The movie and song branches
            // read it through static AppPreferences, while the scene branch reads it through
            // prefs.
            networkClient.getMovieGenres(AppPreferences.getDefaultLanguage().toLowerCase())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<ArrayList<MovieGenre>>() {
                        // Helper on the anonymous subscriber, called from onNext. Because of
                        // observeOn it runs on the main thread, so it may touch views.
                        public void onMoviesLoaded(ArrayList<MovieGenre> list) {
                            adapter = new GenreListAdapter<MovieGenre>(GenreActivity.this, list,
                                    new GenreListAdapter.MovieClickListener() {
                                        @Override
                                        public void onMovieSelected(MovieGenre info) {
                                            //check if language is available
                                            for (GenreLanguageList list : info.languages) {
                                                String lang = list.languageName;
                                                if (lang.equalsIgnoreCase(prefs.getDefaultLanguage())) {
                                                    break;
                                                }
                                            }
                                            // Reports the genre's label and mode, then extends the
                                            // journey; for a label Action it appends
                                            // /Action/MOVIE_GRID_PAGE.
                                            analyticsManager.trackGenreClicked(info.genreLabel, info.genreMode);
                                            AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/" + info.genreLabel + "/MOVIE_GRID_PAGE");
                                        }
                                    }, Constants.MOVIE);
                            // The A-Z button is shown only for movies; the scene and song branches
                            // hide it.
                            azButton.setVisibility(View.VISIBLE);
                            // Layout manager and animator are set on every load, so a second
                            // emission simply replaces the adapter.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            // Marking the data loaded and cancelling the timer together keeps the
                            // timeout alert from appearing once a list is on screen.
                            dataLoaded = true;
                            if (timeoutTimer != null) {
                                timeoutTimer.cancel();
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ArrayList<MovieGenre> list) {
                            // Each list emitted by the query goes straight to onMoviesLoaded.
                            onMoviesLoaded(list);
                        }
                    });
        } else if (parent != null && parent.equals(Constants.SCENE)) {
            backKey = "BACK_FROM_SCENE_GENRE_LISTING";
            toolbarTitle.setText("SCENES");
            if (networkClient == null) {
                networkClient = new FirebaseManager();
            }
            if (timeoutTimer != null) {
                timeoutTimer.start();
            }
            networkClient.getSceneGenres(prefs.getDefaultLanguage().toLowerCase())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<ArrayList<ScenesGenre>>() {
                        // Same flow as the movie branch but for scene genres; the raw list is
                        // logged first.
                        public void onScenesLoaded(ArrayList<ScenesGenre> scenesGenreArrayList) {
                            Log.e(TAG, "scenesGenreArrayList : "+scenesGenreArrayList);
                            adapter = new GenreListAdapter<ScenesGenre>(GenreActivity.this, scenesGenreArrayList,
                                    new GenreListAdapter.SceneClickListener() {
                                        @Override
                                        public void onSceneSelected(ScenesGenre info) {
                                            // Scene clicks report label, id and mode to analytics;
                                            // unlike movie clicks, no journey segment is appended.
                                            analyticsManager.trackSceneGenreClicked(info.getGenreLabel(), info.getGenreID(), info.getGenreMode());
                                        }
                                    }, Constants.SCENE);
                            // Hidden because the A-Z view is offered only for movies.
                            azButton.setVisibility(View.GONE);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            dataLoaded = true;
                            if (timeoutTimer != null) {
                                timeoutTimer.cancel();
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ArrayList<ScenesGenre> scenesGenreArrayList) {
                            // Each emitted list goes straight to onScenesLoaded.
                            onScenesLoaded(scenesGenreArrayList);
                        }
                    });
        } else if (parent != null && parent.equals(Constants.SONG)) {
            backKey = "BACK_FROM_SONG_GENRE_LISTING";
            toolbarTitle.setText("SONGS");
            if (networkClient == null) {
                networkClient = new FirebaseManager();
            }
            if (timeoutTimer != null) {
                timeoutTimer.start();
            }
            networkClient.getSongGenres(AppPreferences.getDefaultLanguage().toLowerCase())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<ArrayList<SongsGenre>>() {
                        // Same flow as the scene branch but for song genres, with the list logged
                        // first.
                        public void onSongsLoaded(ArrayList<SongsGenre> songsGenreArrayList) {
                            Log.e(TAG, "songsGenreArrayList : "+songsGenreArrayList);
                            adapter = new GenreListAdapter<SongsGenre>(GenreActivity.this, songsGenreArrayList,
                                    new GenreListAdapter.SongClickListener() {
                                        @Override
                                        public void onSongSelected(SongsGenre info) {
                                            // Song clicks report label, id and mode to analytics
                                            // and append nothing to the journey.
                                            analyticsManager.trackSongGenreClicked(info.getGenreLabel(), info.getGenreID(), info.getGenreMode());
                                        }
                                    }, Constants.SONG);
                            azButton.setVisibility(View.GONE);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            dataLoaded = true;
                            if (timeoutTimer != null) {
                                timeoutTimer.cancel();
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ArrayList<SongsGenre> songsGenreArrayList) {
                            // Each emitted list goes straight to onSongsLoaded.
                            onSongsLoaded(songsGenreArrayList);
                        }
                    });
        }

    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the base class; the screen's work is all set up in onCreate.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from firing after the activity is gone, which would
        // otherwise try to show an alert.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Checked first because unregistering only makes sense if the registration in onCreate
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
