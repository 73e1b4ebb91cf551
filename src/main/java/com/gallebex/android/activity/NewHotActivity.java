/*
 * Lists promoted coming-soon and trending content for the user's default language and reacts to
 * two card callbacks. onCreate wires the back button, the vertical list, the notification
 * subscriber and the analytics tracker, builds the listener, then loadPromotedContent fetches the
 * content and attaches an adapter only for a non-empty result. onMovieAdded looks up and logs a
 * stream URL for the movie id and appends a playback step to the stored user journey.
 * onMovieRemoved subscribes trailers to notifications once, records the subscription locally and
 * redraws the list. Each way out of the screen appends the same back step to the journey string.
 */
package com.gallebex.android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.PromotedAdapter;
import com.gallebex.android.callbacks.MovieListener;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.PromotedContent;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.TrailerMovies;
import com.gallebex.android.utils.Log;
import com.soldatec.android.drm.SoldatecDrm;

import java.util.ArrayList;

/**
 * Implementation of New&Hot page
 */

public class NewHotActivity extends BaseActivity {

    /**
     * Set only in loadPromotedContent when content is non-empty; the notification callback redraws
     * through it.
     */
    private com.gallebex.android.adapter.PromotedAdapter promotedAdapter;
    private RecyclerView newRecyclerView;
    private MovieListener contentListener;
    private com.gallebex.android.notification.TopicSubscriber notificationService;
    private com.gallebex.android.analytics.AnalyticsTracker reminderHelper;
    private String backEventName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon_trending);
        ImageView backButton = (ImageView) findViewById(R.id.back_button_new_leaderBoard);
        // Both helpers are created before the listener below, which uses them.
        notificationService = new com.gallebex.android.notification.TopicSubscriber(this);
        reminderHelper = new com.gallebex.android.analytics.AnalyticsTracker(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The journey step is still appended after finish, since finish does not stop this
                // method.
                finish();
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/BACK_FROM_NEW_HOT_PAGE");
            }
        });
        newRecyclerView = (RecyclerView) findViewById(R.id.new_recycler_view);
        LinearLayoutManager leaderLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        newRecyclerView.setLayoutManager(leaderLinearLayoutManager);

        // Kept if already set, otherwise created here before loadPromotedContent uses it.
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }

        contentListener = new MovieListener() {
            @Override
            public void onMovieAdded(Movie movie) {

                Movie data = movie;
                // Uses the movieId field; a non-numeric id makes parseInt throw, which is caught
                // and logged, and the playback step is still appended. For example, "abc" logs an
                // error, then the journey gains "/PLAYBACK_FROM_NEW_HOT".
                String movieId = data.movieId;
                if (movieId != null) {
                    try {
                        Log.e("NewHotActivity", "url :" + SoldatecDrm.getInst().getTopLevelVodM3u8Url(Integer.parseInt(movieId)));
                    } catch (Exception error) {
                        Log.e("NewHotActivity", "Error while fetching URL : " + error.toString());
                    }
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/PLAYBACK_FROM_NEW_HOT");

                }


            }

            @Override
            public void onMovieRemoved(Movie movie) {
                // A null movie or empty id shows an error toast and does nothing else.
                if(movie == null || TextUtils.isEmpty(movie.movieId)){
                    showToast("Oops! Error occurred!");
                    return;
                }
                Log.e("NewHotActivity", " istrailer :" + movie.isTrailer);
                // isTrailer is a Boolean, so the null check avoids an unboxing exception; null or
                // false does nothing.
                if (movie.isTrailer != null && movie.isTrailer) {
                    // The local record prevents a second subscription; it is keyed by movieId
                    // while the subscription uses getId().
                    if (!TrailerMovies.isTrailerMovie(movie.movieId)) {
                        // Results are moved to the main thread so the toast and list redraw happen
                        // on the UI thread.
                        notificationService.createSubscription(movie.getId())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new rx.Subscriber() {
                                    @Override

                                    public void onNext(Object result) {
                                        Log.e("NewHotActivity", "notify me click");
                                        // The local record is written only after the subscription
                                        // emits, so a failed request leaves the movie unrecorded
                                        // and the tap can be repeated.
                                        TrailerMovies.addTrailerMovie(movie.movieId);

                                        promotedAdapter.notifyDataSetChanged();

                                        Toast.makeText(getApplicationContext(), "We Will notify you..", Toast.LENGTH_LONG).show();
                                        reminderHelper.trackNotifyMe(movie.getId(), movie.title);
                                        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/NOTIFY_ME");
                                    }

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable error) {

                                    }
                                });

                    } else {
                        Toast.makeText(getApplicationContext(), "You already subscribed to this movie. We will notify !!", Toast.LENGTH_LONG).show();
                    }

                }

            }
        };
        // Runs after contentListener is built because the adapter is given that listener.
        loadPromotedContent();

        backEventName = "BACK_FROM_NEW_HOT_PAGE";
    }

    private void loadPromotedContent() {
        networkClient.getComingSoonTrending(AppPreferences.getDefaultLanguage())
                .subscribe(new rx.Subscriber() {
                    public void onLoaded(ArrayList<PromotedContent> content) {
                        // A null or empty result leaves the list with no adapter.
                        if (content != null && content.size() > 0) {
                            promotedAdapter = new PromotedAdapter(
                                    getApplicationContext(), content, contentListener);
                            newRecyclerView.setAdapter(promotedAdapter);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }

                    @Override
                    public void onNext(Object result) {
                        onLoaded((ArrayList<PromotedContent>) result);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base call closes the screen, then the same back step used by the back button is
        // appended.
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/BACK_FROM_NEW_HOT_PAGE");
    }
}
