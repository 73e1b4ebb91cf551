/*
 * Gatekeeps and launches movie playback: playMovie serves downloaded movies, reading their Movie
 * object from a file in the movie's directory, while playSoldaTecUrl serves streamed ones,
 * fetching the Movie by id. Both paths run isPlaybackAllowed, which checks the pack and remaining
 * days stored in AppPreferences and shows a recharge dialog on refusal, before filling the Intent
 * extras that start PlaybackActivity. A downloaded movie still listed as shared with an un-updated
 * key gets that key updated over the network first. The streamed path prefers a fully downloaded
 * local copy's URL over the given stream URL.
 */
package com.gallebex.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallebex.android.R;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.downloader.MovieDownloader;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.soldatec.SoldaTecManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.FileUtils;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.gallebex.android.utils.ShareMovieUtil;

import java.util.List;

public class PlaybackLauncher {
    /**
     * Records subscription-page and sign-in outcomes.
     */
    private AnalyticsTracker analytics;

    private Context context;
    /**
     * Instance preferences for pack, remaining days, alias, MSISDN and operator code; other
     * settings are read through AppPreferences' static methods.
     */
    private AppPreferences session;
    /**
     * Source of the Movie by id and of the user's LocalMovie record in playSoldaTecUrl.
     */
    private FirebaseManager movieApi;

    /**
     * The given context is reused for every dialog, toast and startActivity call in this class.
     */
    public PlaybackLauncher(Context context) {
        this.analytics = AnalyticsTracker.getInstance(context);
        this.context = context;
        session = new AppPreferences(context);
        movieApi = new FirebaseManager();
    }

    /**
     * Error-style dialog whose Ok button decides where the user can recharge; tapping outside
     * cancels it without running that logic.
     */
    private void showRechargeDialog(String message) {

        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.setTitleText("Oops!!").setContentText(message).setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                // Offline, only a toast is shown before the dialog is dismissed.
                if (NetworkConnectionUtil.isConnected(context)){

                    // A non-empty dial code other than 91 gets a shop toast, for example 44; an
                    // empty code or 91 falls through to the operator checks.
                    if (!AppPreferences.getCountryDialCode().isEmpty()&&!AppPreferences.getCountryDialCode().equals("91")) {
                        Toast.makeText(context, "Please go to Nearest SpeedPay Shop .", Toast.LENGTH_LONG).show();
                        // Returning here skips the dismiss call at the end of this listener, so
                        // the dialog stays showing after the toast.
                        return;
                    }
                    else if(!AppPreferences.getOperatorName().isEmpty()&&!AppPreferences.getOperatorName().equals("UNKNOWN_OPERATOR")) {
                        openSubscriptionWebView();
                        analytics.trackSubscriptionWebView("ExpiredUser","SubscriptionWebView");
                    }
                    else {
                        Intent i = new Intent(context, OperatorSelectionActivity.class);
                        i.putExtra("parent","recharge");
                        context.startActivity(i);
                    }
                }
                else {
                    Toast.makeText(context, "\"Oops\",\"No Internet Connection\"", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();

            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Plain error dialog whose Ok only dismisses it through the shared DismissDialogListener;
     * playSoldaTecUrl uses it when streaming is needed but there is no connection.
     */
    private void showMessageDialog(String title, String message) {

        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.setTitleText(title).setContentText(message).setConfirmText("Ok").setConfirmClickListener(DismissDialogListener.getInstance());
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    // False when the movie is among the shared movies whose key still has to be updated.
    private boolean isMovieNotListed(LocalMovie movie) {
        List<String> arrayOfLinkMovies = AppPreferences.getUnUpdatedSharedMovies();

        if (null != arrayOfLinkMovies && !arrayOfLinkMovies.isEmpty()) {
            // A list holding a single blank entry counts as empty, so every movie is then treated
            // as not listed.
            if (arrayOfLinkMovies.size() == 1 && TextUtils.isEmpty(arrayOfLinkMovies.get(0).trim()))
                return true;
            for (String movieId : arrayOfLinkMovies) {
                Log.e("DownloadAdapter", "realmMovieWrapper.key : " + movie.getMovieId() + " | movieId : " + movieId);
                // Both ids are trimmed before comparing, so a stored " m1 " matches movie id "m1"
                // and returns false; movie.getMovieId() must be non-null.
                if (movie.getMovieId().trim().equals(movieId.trim())) {
                    return false;
                }
            }
            return true;
        } else
            return true;
    }

    /**
     * Runs only when online and the PA-login flag is unset; work runs on the io scheduler with
     * callbacks on the main thread, and once a run succeeds the flag stays set so later calls skip
     * it.
     */
    private void initializeSoldaTec() {

        Log.e("PlayBack", "");
        if (NetworkConnectionUtil.isConnected() && !AppPreferences.isPaLoginWithNetwork()) {
            SoldaTecManager.initialize(context).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        // Not an override; onNext calls it with the emitted item cast to Void.
                        public void onInitialized(Void aVoid) {
                            Log.e("PlayBack", "PAManager initialize onNext");
                            AppPreferences.setPaLoginWithNetwork(true);
                        }

                        @Override
                        public void onCompleted() {
                            Log.e("PlayBack", "OnCompleted called in initializePA after calling PAManager.initialize()");
                            // Completion also records sign-in success and marks PA as verified; an
                            // error clears the login flag so the next call retries.
                            AppPreferences.setPaLoginWithNetwork(true);
                            analytics.trackSigninSuccess(AppPreferences.getMsisdnAlias());
                            AppPreferences.setPaVerified(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppPreferences.setPaLoginWithNetwork(false);
                            analytics.trackSigninFailed(e.getMessage(),AppPreferences.getMsisdnAlias());
                            Log.e("PlayBack", "onError: Failed to initialize Pan Access DRM - " + e);
                        }

                        @Override
                        public void onNext(Object o) {
                            onInitialized((Void) o);
                        }
                    });
        }
    }

    /**
     * Builds the payment page URL from the gallebex.payment.url system property, or a fixed
     * default, followed by subscriber alias, MSISDN and operator code as query parameters, then
     * appends a recharge step to the stored user journey.
     */
    public void openSubscriptionWebView() {
                Intent subscription = new Intent(context, SubscriptionWebViewActivity.class);
                String subscriberId = session.getMsisdnAlias();
                String msisdn = session.getMsisdn();
                subscription.putExtra("url", System.getProperty("gallebex.payment.url", "https://portal.example") + "/payments/v2/index.html?hSubscriberId=" + subscriberId+ "&hMsisdn="+msisdn + "&hOperator=" + session.getOperatorCode());
                context.startActivity(subscription);
                AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"/RECHARGE_PAGE_FROM_ERROR_MESSAGE");
    }

    public void playMovie(Context context, LocalMovie movie, String url, Boolean subtitle, Boolean qualitySelectionAllowed, String movieId, Boolean isCastingAllowed, long startPosition, Boolean isScene, Scene scene, Boolean isSong, Song song, String callToAction, boolean checkSubscription) {
        // The Movie object is deserialized from a file named after the movie id inside the movie's
        // directory.
        String movieObj = movie.getMovieDirectoryPath() + "/" + movie.getMovieId();
        Movie movie1 = null;
        try {
            movie1 = FileUtils.getMovieObjectFromFile(movieObj, true);
            Log.d("PlayBack", "MOVIE object : " + movie1.toString());
            // A refused check returns early, but a read failure is only printed and movie1 stays
            // null, in which case startPlayback just logs and starts nothing.
            if (!isPlaybackAllowed(movie1.contentLanguage, false,checkSubscription)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Movies not awaiting a key update play straight away.
        if (isMovieNotListed(movie)) {
            startPlayback(context, url, subtitle, qualitySelectionAllowed, movieId, isCastingAllowed, startPosition, isScene, scene, isSong, song, "PlayBack", movie1,checkSubscription);
        } else if (NetworkConnectionUtil.isConnected(context)) {
            // An effectively final copy is required because movie1 is reassigned above, so the
            // anonymous subscriber cannot capture it directly.
            Movie finalMovie = movie1;
            ShareMovieUtil.updateKey(movie, new rx.Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(context, "Error in unlocking movie! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    AppPreferences.addUnUpdatedSharedMovie(movie.movieId);
                }

                // Reached through onNext with the emitted value cast to String; that emitted id,
                // not the movieId argument, is passed to startPlayback.
                public void onKeyUpdated(String movieId) {
                    AppPreferences.removeUnUpdatedSharedMovie(movieId);
                    startPlayback(context, url, subtitle, qualitySelectionAllowed, movieId, isCastingAllowed, startPosition, isScene, scene, isSong, song, "PlayBack", finalMovie,checkSubscription);
                }

                @Override
                public void onNext(Object o) {
                    onKeyUpdated((String) o);
                }
            }, true);
        } else {
            // Offline with a locked movie, the only offer is opening the system wireless settings;
            // no playback starts from this branch.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.movie_locked)
                    .setMessage(R.string.movie_locked_detail)
                    .setIcon(android.R.drawable.stat_sys_warning)
                    .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }).create().show();
        }
    }

    /**
     * Repeats the playback check so callers reaching it directly are gated too; refusal returns
     * after the check has shown its recharge dialog.
     */
    public void startPlayback(Context context, String url, Boolean subtitle, Boolean qualitySelectionAllowed, String movieId, Boolean isCastingAllowed, long startPosition, Boolean isScene, Scene scene, Boolean isSong, Song song, String callToAction, Movie movie,boolean checkSubscription) {
        if (movie == null)
            Log.d("PlayBack", "Movie object is null");
        else if (!isPlaybackAllowed(movie.contentLanguage, false,checkSubscription))
            return;
        else {
            Intent playback = new Intent(context, PlaybackActivity.class);
            Log.e("PlayBack", "PlayBack Url : " + url);

            playback.putExtra("movie", (java.io.Serializable) movie);
            playback.putExtra("subtitle", subtitle);
            playback.putExtra("startPosition", startPosition);
            playback.putExtra("isScene", isScene);
            playback.putExtra("isSong", isSong);
            // A null or empty callToAction is sent as userAction.
            if (callToAction != null && !TextUtils.isEmpty(callToAction)) {
                playback.putExtra("callToAction", callToAction);
            } else {
                playback.putExtra("callToAction", "userAction");
            }
            // isScene and isSong are unboxed here, so they must be non-null; scene and song are
            // attached only when their flag is true and the object exists.
            if (scene != null && isScene) {
                playback.putExtra("scene", scene);
            }
            if (song != null && isSong) {
                playback.putExtra("song", song);
            }

            // This path always sends casting and quality selection as false and marks the URL as a
            // local movie.
            playback.putExtra("isCastingAllowed", false);
            playback.putExtra("url", url);
            playback.putExtra("localMovie", true);
            playback.putExtra("qualitySelectionAllowed", false);
            context.startActivity(playback);
        }
    }

    /**
     * The subscription check here passes the fetched movie's premium flag as checkSubscription, so
     * premium movies get the strict pack and day checks.
     */
    public void playSoldaTecUrl(Context context, String url, Boolean subtitle, Boolean qualitySelectionAllowed, String movieId, Boolean isCastingAllowed, long startPosition, Boolean isScene, Scene scene, Boolean isSong, Song song, String callToAction, String subgenre, boolean checkSubscription) {
        Log.d("PlayBack", "Pan access url... " + url);
        // SoldaTec initialisation is started asynchronously and is not awaited before the movie
        // lookup below.
        initializeSoldaTec();
        movieApi.getMovieById(movieId).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    // Not an override; onNext calls it with the emitted item cast to Movie.
                    public void onMovieLoaded(Movie movie) {
                        if (isPlaybackAllowed(movie.contentLanguage, false,movie.premium)) {
                            // No schedulers are set on this inner chain, so it is subscribed on
                            // the thread running this callback.
                            movieApi.fetchLocalMovie(Constants.USER_ID, movie.getId())
                                    .subscribe(new rx.Subscriber() {
                                        public void onLocalMovieLoaded(LocalMovie video) {
                                            String playUrl = null;
                                            // A local record is used only when it exists and is
                                            // not the movie being downloaded right now; the Movie
                                            // is then pointed at its folder, and only a DOWNLOADED
                                            // status supplies a local URL, so a record still
                                            // downloading streams the given URL.
                                            if (video != null && !MovieDownloader.getCurrentMovieId().equals(movie.getId())) {
                                                movie.setDownloadToSdCard(true);
                                                movie.setDownloadFolder(video.getMovieDirectoryPath());
                                                if (video.downloadStatus == DownloadState.DOWNLOADED.ordinal()) {
                                                    playUrl = video.getPlaybackURL();
                                                }
                                            }

                                            Intent playback = new Intent(context, PlaybackActivity.class);
                                            Log.e("PlayBack", "PlayBack Url : " + url);

                                            playback.putExtra("movie", (java.io.Serializable) movie);
                                            playback.putExtra("subtitle", subtitle);
                                            playback.putExtra("startPosition", startPosition);
                                            playback.putExtra("isScene", isScene);
                                            playback.putExtra("isSong", isSong);
                                            playback.putExtra("subgenre", subgenre);
                                            if (callToAction != null && !TextUtils.isEmpty(callToAction)) {
                                                playback.putExtra("callToAction", callToAction);
                                            } else {
                                                playback.putExtra("callToAction", "userAction");
                                            }
                                            if (scene != null && isScene) {
                                                playback.putExtra("scene", scene);
                                            }
                                            if (song != null && isSong) {
                                                playback.putExtra("song", song);
                                            }

                                            playback.putExtra("isCastingAllowed", false);
                                            // Without a local URL the stream URL plays with the
                                            // caller's quality-selection choice; with one, the
                                            // local file plays and quality selection is turned
                                            // off.
                                            if (playUrl == null) {
                                                playback.putExtra("url", url);
                                                playback.putExtra("localMovie", false);
                                                playback.putExtra("qualitySelectionAllowed", qualitySelectionAllowed);
                                            } else {
                                                playback.putExtra("url", playUrl);
                                                playback.putExtra("localMovie", true);
                                                playback.putExtra("qualitySelectionAllowed", false);
                                            }
                                            // A local file plays even offline; streaming needs a
                                            // connection, otherwise the no-internet dialog is
                                            // shown instead.
                                            if (playUrl != null || NetworkConnectionUtil.isConnected(context)) {
                                                Log.e("PlayBack", "Alex >>> Starting Playback");
                                                context.startActivity(playback);
                                            } else {
                                                Log.e("PlayBack", "Alex >>> No Internet Connection");
                                                showMessageDialog("Oops!", "No Internet Connection");
                                            }
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            onLocalMovieLoaded((LocalMovie) o);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // A failed movie lookup is only logged; no dialog or playback follows.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("PlayBack", " NavigateToMovieDetails onCancelled :" + e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onMovieLoaded((Movie) o);
                    }
                });
    }

    /**
     * Branches are tried in order and the first match wins; every refusal shows a recharge dialog,
     * so callers only need to return on false. getPresentPack must be non-null, and isDownload
     * only appears in the log.
     */
    public boolean isPlaybackAllowed(String contentLanguage, Boolean isDownload, boolean checkSubscription) {
        boolean allow = false;

        Log.d("PlayBack", "playback check Language : " + contentLanguage);
        Log.d("PlayBack", "playback check isDownload : " + isDownload);
        Log.d("PlayBack", "playback check pack : " + session.getPresentPack());
        Log.d("PlayBack", "playback check subdays : " + session.getRemainingSubscriptionDays());
        Log.d("PlayBack", "playback check msisdn :" + session.getMsisdnAlias());
        // With checkSubscription true, a Trial pack is refused here even though the later
        // All/Trial branch would allow it.
        if (checkSubscription && session.getPresentPack().equalsIgnoreCase("Trial")) {
            showRechargeDialog("Please recharge ");
            allow = false;
        }else if (checkSubscription && session.getRemainingSubscriptionDays() == 0) {
            showRechargeDialog("Please recharge. ");
            allow = false;
        }
        else if (session.getMsisdnAlias() != null && session.getRemainingSubscriptionDays() <= 0) {
            showRechargeDialog("Please recharge your account");
            allow = false;
        }else if (session.getPresentPack().equalsIgnoreCase("All") || session.getPresentPack().equalsIgnoreCase("Trial")) {
            allow = true;
        }
         else if (contentLanguage == null || session.getPresentPack().equalsIgnoreCase(contentLanguage)) {
            allow = true;
        } else {
            showRechargeDialog("Please recharge your account. ");
            allow = false;
        }

        return allow;
    }

}
