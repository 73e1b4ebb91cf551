/*
 * Routes a launch intent to one in-app action: handleIntent reads an AppStartAction extra,
 * switches on its action string and calls a private helper. The content helpers read a stored id
 * from AppPreferences, fetch that record through FirebaseManager's rx observables, and then either
 * start a detail activity or pass the record to PlaybackUtils. The host HomeActivity serves as the
 * context, the launcher of activities and the place where alerts are shown. The fromNotification
 * flag picks the source label given to playback. Construct the handler with the activity, then
 * call handleIntent with the intent to act on.
 */
package com.gallebex.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.AppStartAction;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.gallebex.android.utils.PlaybackUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class NotificationActionHandler {
    private HomeActivity activity;
    private FirebaseManager apiService;
    /**
     * When true, playback helpers pass a fixed notification label as the source; otherwise they
     * pass the host activity's local class name.
     */
    private boolean fromNotification;
    private String notificationTag="NotificationAction";

    public NotificationActionHandler(HomeActivity activity,FirebaseManager apiService,boolean fromNotification) {
        this.activity=activity;
        this.apiService=apiService;
        this.fromNotification=fromNotification;
    }

    /**
     * Fetches the star whose id was saved in preferences and opens StarDetailActivity with it as a
     * Serializable extra. The notification extra is always true here, whatever fromNotification
     * holds. Errors are swallowed, so a failed lookup opens nothing.
     */
    private void openStarDetails(){
        apiService.getStarById(AppPreferences.getNewStarId()).subscribe(new rx.Subscriber<Star>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(Star star) {



                Intent starsContentIntent = new Intent(activity, StarDetailActivity.class);
                starsContentIntent.putExtra(Constants.STAR, (Serializable) star);
                starsContentIntent.putExtra(Constants.IS_FROM_NOTIFICATION, true);
                starsContentIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(starsContentIntent);


            }
        });
    }
    private void playScene(String senceId){
        // Creates a manager when the constructor was given null, so the fetch below has a service
        // to call.
        if(apiService==null)apiService=new FirebaseManager();

        // The fetch runs on the io scheduler and results arrive on the main thread, so onNext can
        // start playback UI directly.
        apiService.getSceneById(senceId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Scene>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e(notificationTag," NavigateToMovieDetails onCancelled :" + e);

            }

            @Override
            public void onNext(Scene scene) {

                // For example, with fromNotification false inside HomeActivity, the label is the
                // activity's local class name in lower case.
                if (fromNotification) {
                    PlaybackUtils.playScene(activity, scene, null,  "NOTIFICATION");
                } else {
                    PlaybackUtils.playScene(activity, scene, null,  activity.getLocalClassName().toLowerCase());
                }

            }

        });
    }

    /**
     * Needs connectivity first; offline, the user gets an alert and nothing is fetched.
     */
    private void openMovieDetails(){

        if (NetworkConnectionUtil.isConnected(activity)) {
          String id=AppPreferences.getNewContentId();
            // The stored value may hold several ids separated by commas, with any spaces around
            // the commas ignored. "m1 , m2" becomes ["m1","m2"], and an empty string becomes [""].
            ArrayList<String> mMovieIds = new ArrayList<>(Arrays.asList(id.split("\\s*,\\s*")));
            String movieId = null;
            // Only element 0 is ever taken, so "m1 , m2" yields "m1"; split always returns at
            // least one element.
            if (mMovieIds.size() > 0) {
                for (String s : mMovieIds) {
                    movieId = mMovieIds.get(0);
                    break;
                }
            }

            // An empty stored value leaves movieId as "" and skips the fetch without any message.
            if (!TextUtils.isEmpty(movieId)) {

                apiService.getMovieById(movieId).subscribe(new rx.Subscriber<Movie>() {
                    @Override
                    public void onCompleted() {


                    }
                    @Override
                    public void onError(Throwable throwable) {


                    }

                    @Override
                    public void onNext(Movie movie) {


                        // Opens movie details marked as coming from a notification, with the movie
                        // passed as a Serializable extra.
                        Intent intent = new Intent(activity, MovieDetailsActivity.class);
                        intent.putExtra(Constants.IS_FROM_NOTIFICATION, true);
                        intent.putExtra(Constants.MOVIE,(Serializable)movie);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivity(intent);

                    }
                });
            }
        } else {
            activity.showAlert("Oops!","No Internet Connection");
        }
    }

    private void playSong(String songId){
        if(apiService==null)apiService=new FirebaseManager();
        apiService.getSongById(songId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Song>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Song song) {

                if (fromNotification) {
                    PlaybackUtils.playSong(activity,song,null,"NOTIFICATION");
                } else {
                    // Unlike the scene and movie paths, the class name here is passed without
                    // lower-casing.
                    PlaybackUtils.playSong(activity,song,null,activity.getLocalClassName());
                }

            }
        });
    }

    /**
     * Uses a three-way branch: offline shows an alert; a dial code that is empty or "91" continues
     * in-app; any other dial code only shows a toast.
     */
    private void openSubscription(){
        if (NetworkConnectionUtil.isConnected()) {
            String countryDialCode= AppPreferences.getCountryDialCode();
            if (countryDialCode.isEmpty()||countryDialCode.equals("91")) {
                // With no known operator (empty or "UNKNOWN_OPERATOR"), the user must first pick
                // one; "recharge" tells that screen which flow launched it.
                if (AppPreferences.getOperatorName().isEmpty() || AppPreferences.getOperatorName().equals("UNKNOWN_OPERATOR")) {
                    Intent webViewIntent = new Intent(activity, OperatorSelectionActivity.class);
                    webViewIntent.putExtra("parent", "recharge");
                    activity.startActivity(webViewIntent);
                } else {

                    Intent webViewIntent = new Intent(activity, SubscriptionWebViewActivity.class);
                    // The base address comes from a JVM system property, with a built-in default;
                    // the subscriber alias, MSISDN and operator code are appended as query
                    // parameters.
                    String url = System.getProperty("gallebex.payment.url", "https://api.movieapp.example") + "/payments/v2/index.html?hSubscriberId=" + AppPreferences.getMsisdnAlias();
                    url += "&hMsisdn=" + AppPreferences.getMsisdn();
                    url += "&hOperator=" + AppPreferences.getOperatorCode();
                    webViewIntent.putExtra("url", url);
                    activity.startActivity(webViewIntent);
                    // A subscription web view opened from here is tracked with the "Notification"
                    // source.
                    activity.analyticsManager.trackSubscriptionWebView("Notification", "SubscriptionWebView");
                }
            }else {
                Toast.makeText(activity, "Please go to Nearest SpeedPay Shop .", Toast.LENGTH_LONG).show();
            }
           }else {
            activity.showAlert("Oops", "No Internet Connection");
        }
    }

    /**
     * Parses the stored id the same way as openMovieDetails but does no connectivity check; an
     * empty id shows an error toast instead of failing silently.
     */
    private void playMovie(){

        String id = AppPreferences.getNewContentId();
        ArrayList<String> mMovieIds = new ArrayList<>(Arrays.asList(id.split("\\s*,\\s*")));
        String movieId = null;
        if (mMovieIds.size() > 0) {
            for (String s : mMovieIds) {
                movieId = mMovieIds.get(0);
                break;
            }
        }
        if (TextUtils.isEmpty(movieId)) {
            activity.showToast("Oppss! Error occurred!");

        } else {
            apiService.getMovieById(movieId).subscribe(new rx.Subscriber<Movie>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(Movie mMovie) {
                    // This label is "Notification", while the scene and song paths use
                    // "NOTIFICATION".
                    if (fromNotification) {
                        PlaybackUtils.playMovie(activity, mMovie, "Notification");
                    } else {
                        PlaybackUtils.playMovie(activity, mMovie, activity.getLocalClassName().toLowerCase());
                    }


                }


            });
        }
    }

    /**
     * Expects the intent to carry extras holding an AppStartAction under
     * "INTENT_APP_START_ACTION_OBJ"; if that entry is absent, nothing happens.
     */
    public void handleIntent(Intent intent) {
        AppStartAction action=(AppStartAction)intent.getExtras().getSerializable("INTENT_APP_START_ACTION_OBJ");
        if(action!=null) {
            // Action strings not listed, and cases that only break, do nothing. ACTION_WEB_URL and
            // ACTION_SUBSCRIPTION both open the subscription flow, and three actions open movie
            // details.
            switch (action.getAction()) {
                case "ACTION_MY_VIDEOS":
                    break;
                case "ACTION_PLAY_MOVIE":
                    playMovie();
                    break;
                case "ACTION_PLAY_SONG":
                    // Because id is declared once in the switch block, the scene case reuses the
                    // same variable.
                    String id=AppPreferences.getNewSongId();
                    playSong(id);
                    break;
                case "ACTION_PLAY_SCENE":
                    id=AppPreferences.getNewSceneId();
                    playScene(id);

                    break;
                case "ACTION_WEB_URL":
                    openSubscription();
                    break;
                case "ACTION_GOTO_STAR":
                    openStarDetails();
                    break;
                case "ACTION_GOTO_GENRE":
                    break;
                case "ACTION_NEW_MOVIE":
                    openMovieDetails();
                    break;
                case "ACTION_MOVIE_GENRE":
                    break;
                case "ACTION_SONG_GENRE":
                    break;
                case "ACTION_SCENE_GENRE":
                    break;
                case "ACTION_LANGUAGE_NEW_MOVIES":
                    break;
                case "ACTION_MOVIE_DETAILS":
                    openMovieDetails();
                    break;
                case "ACTION_RECHARGE_OPTIONS":
                    break;
                case "ACTION_SUBSCRIPTION":
                    openSubscription();
                    break;
                case "ACTION_HOME":
                    break;
                case "ACTION_SHARE_MOVIE":
                    openMovieDetails();
                    break;
                case "ACTION_GOTO_NEW_HOT":
                    // This action opens NewHotActivity directly, with no fetch.
                    activity.startActivity(new Intent(activity, NewHotActivity.class));
                    break;



            }
        }

    }
}
