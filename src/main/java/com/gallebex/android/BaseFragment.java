/*
 * Every fragment that extends this class gets shared members that onCreate fills in from its host
 * activity: the activity itself, the application context, the preference store, the data client
 * and the analytics tracker (held under two names). It also gets helpers for toasts, alerts,
 * playback and closing the host. onCreate needs the fragment to be attached, because it reads the
 * application context through getActivity().
 */
package com.gallebex.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.gallebex.android.activity.PlaybackLauncher;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;

/**
 * Base of every fragment: its activity, the preferences, the data client, the analytics tracker and
 * the application context, with the toast, alert and playback helpers the fragments share.
 */
public class BaseFragment extends Fragment {
    public static final String TAG = "GalleBex";

    /**
     * This is captured once in onCreate and is what the alert and finish helpers act on.
     */
    protected FragmentActivity activity;
    protected AppPreferences prefs;
    protected Context application;
    public FirebaseManager networkClient;
    public AnalyticsTracker analyticsManager;
    public AnalyticsTracker analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        application = activity.getApplicationContext();
        prefs = new AppPreferences(activity);
        networkClient = FirebaseManager.getInstance();
        analyticsManager = AnalyticsTracker.getInstance(application);
        // analytics and analyticsManager name the same tracker, so calls through either one reach
        // the same object.
        analytics = analyticsManager;
    }

    /**
     * Streams the given content, or plays the downloaded copy when there is one.
     */
    public static void playMovieWhenDownloaded(Context context, String url, Boolean subtitle, Boolean qualitySelectionAllowed, String movieId, Boolean isCastingAllowed, long startPosition, Boolean isScene, Scene scene, Boolean isSong, Song song, String callToAction, String subgenre, boolean checkSubscription) {
        // A new PlaybackLauncher is built per call, and the arguments are passed through
        // unchanged.
        new PlaybackLauncher(context).playSoldaTecUrl(context, url, subtitle, qualitySelectionAllowed, movieId, isCastingAllowed, startPosition, isScene, scene, isSong, song, callToAction, subgenre, checkSubscription);
    }

    /**
     * Plays a downloaded movie from its local copy.
     */
    public static void playMovie(Context context, LocalMovie movie, String url, Boolean subtitle, Boolean qualitySelectionAllowed, String movieId, Boolean isCastingAllowed, long startPosition, Boolean isScene, Scene scene, Boolean isSong, Song song, String callToAction, boolean checkSubscription) {
        // Unlike playMovieWhenDownloaded, this takes the LocalMovie and no subgenre, and goes to
        // PlaybackLauncher.playMovie instead of playSoldaTecUrl.
        new PlaybackLauncher(context).playMovie(context, movie, url, subtitle, qualitySelectionAllowed, movieId, isCastingAllowed, startPosition, isScene, scene, isSong, song, callToAction, checkSubscription);
    }

    public void showToast(String message) {
        // The toast is made with the application context rather than the host activity.
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String message) {
        // The null check covers a fragment whose onCreate has not run, since that is where
        // activity is set. The finishing check skips the dialog when the host's window is going
        // away.
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public void finishActivity() {
        // This finishes the whole host activity, which also takes down this fragment. Before
        // onCreate it does nothing.
        if (activity != null) {
            activity.finish();
        }
    }

    public int getStatusBarHeight() {
        return 0;
    }
}
