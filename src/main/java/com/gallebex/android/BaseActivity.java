/*
 * Every screen that extends this class gets shared members that onCreate fills in: the preference
 * store, the application context, the data client (held under two names) and the analytics
 * tracker. It also gets helpers for toasts, alerts and starting playback. These fields stay null
 * until super.onCreate has run, so a subclass must call it before using any of them. The network
 * status handler only runs for a subclass that registers itself on the default EventBus.
 */
package com.gallebex.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.gallebex.android.activity.PlaybackLauncher;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.event.NetworkStatusEvent;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen: the preferences, the data client, the analytics tracker and the application
 * context, with the toast, alert and playback helpers the screens share.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String TAG = "GalleBex";

    protected AppPreferences prefs;
    protected Context application;
    public FirebaseManager networkClient;
    public FirebaseManager dataService;
    public AnalyticsTracker analyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = getApplicationContext();
        prefs = new AppPreferences(this);
        networkClient = FirebaseManager.getInstance();
        // dataService and networkClient refer to the same object at this point. If a subclass
        // later assigns a new client to networkClient, dataService still holds the first one.
        dataService = networkClient;
        analyticsManager = AnalyticsTracker.getInstance(application);
    }

    public FirebaseManager getNetworkClient() {
        return networkClient;
    }

    /**
     * Screens that register on the default EventBus receive the connectivity changes that
     * NetworkStateReceiver posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusEvent(NetworkStatusEvent event) {
        // Only a lost connection produces feedback. An event reporting that the connection is back
        // shows nothing.
        if (!event.isConnected) {
            showToast("No Internet Connection");
        }
    }

    /**
     * Streams the given content, or plays the downloaded copy when there is one.
     */
    public static void playMovieWhenDownloaded(Context context, String url, Boolean subtitle, Boolean qualitySelectionAllowed, String movieId, Boolean isCastingAllowed, long startPosition, Boolean isScene, Scene scene, Boolean isSong, Song song, String callToAction, String subgenre, boolean checkSubscription) {
        // A new PlaybackLauncher is built with the given context on every call. All arguments are
        // passed on unchanged, so this static helper can be used without an activity instance.
        new PlaybackLauncher(context).playSoldaTecUrl(context, url, subtitle, qualitySelectionAllowed, movieId, isCastingAllowed, startPosition, isScene, scene, isSong, song, callToAction, subgenre, checkSubscription);
    }

    public void showToast(String message) {
        // The toast is made with the application context rather than this activity.
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String message) {
        // The alert is dropped without notice while the activity is finishing, because a dialog
        // cannot be attached to a window that is being torn down.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public int getStatusBarHeight() {
        return 0;
    }
}
