/*
 * Reacts to hub and home events: four of the playback-style callbacks append a step to the stored
 * user-journey string and report an analytics event, while notification taps become an Intent.
 * handleNotification either opens the Play Store page or starts LinkReceiveActivity with the
 * notification's non-empty fields as extras. The activity, tracker and network client come in
 * through the constructor; the two listener fields are built in field initializers, before the
 * constructor body runs.
 */
package com.gallebex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.callbacks.NotificationListener;
import com.gallebex.android.callbacks.PlaybackControls;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.notification.InboxNotification;
import com.gallebex.android.notification.LinkReceiveActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.Log;

public class HubAndHomeNavigator {

    /**
     * Log tag used by every log line in this class.
     */
    private String tag = "HubAndHomeInterface";
    private BaseActivity context;
    private AnalyticsTracker analyticsTracker;
    private FirebaseManager networkClient;
    /**
     * Maps the PlaybackControls callbacks onto hub sections: play, pause, stop and skip each log,
     * extend the journey string and call one tracker method, in the order their bodies show.
     */
    private PlaybackControls menuListener = new PlaybackControls() {
        @Override
        public void play() {
            Log.e(tag,"moviesButtonClicked");
            // The journey only ever grows: if it was "X", it becomes
            // "X//MOVIES_CLICKED/MOVIE_GENRE_LISTING".
            AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"//MOVIES_CLICKED"+"/MOVIE_GENRE_LISTING");
            analyticsTracker.trackHomeMovies("HomeMovies","HubHome");
        }

        @Override
        public void pause() {
            Log.e(tag,"starsButtonClicked");
            analyticsTracker.trackHomeStars();
            // Unlike play, stop and skip, this method reports to analytics before it updates the
            // journey.
            AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"//STAR_CLICKED"+"/STAR_GRID");
        }

        @Override
        public void stop() {
            Log.e(tag,"scenesButtonClicked");
            AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"//SCENES_CLICKED"+"/SCENE_GENRE_LISTING");
            analyticsTracker.trackHomeScenesClicked("HomeScenes");
        }

        @Override
        public void skip() {
            Log.e(tag,"songsButtonClicked");
            AppPreferences.setUserJourney(AppPreferences.getUserJourney()+"//SONGS_CLICKED"+"/SONG_GENRE_LISTING");
            analyticsTracker.trackSongsClicked("HomeSongs");
        }

        // Has no effect: it neither changes the journey nor reports anything.
        @Override
        public void rewind() {
        }
    };
    /**
     * The bridge only stores this reference, so creating it before the constructor assigns context
     * and the tracker is fine; it calls back into handleNotification later.
     */
    private NotificationListener notificationListener = HubNotificationBridge.create(this);

    /**
     * All three references are kept as given; menuListener and handleNotification dereference the
     * tracker and the context when they run.
     */
    public HubAndHomeNavigator(BaseActivity mContext,AnalyticsTracker mAnalyticsTracker,FirebaseManager mClient) {
        context = mContext;
        analyticsTracker = mAnalyticsTracker;
        networkClient = mClient;
    }

/**
 * Builds one Intent from the notification and starts it from the stored context; an empty or null
 * action stops the method before any Intent is made.
 */
void handleNotification(InboxNotification notification){
    Log.e(tag, "Notification clicked : " + notification);
    String id = notification.contentId;
    String starId = notification.starId;
    String sceneId = notification.sceneId;
    String songId = notification.songId;
    String action = notification.action;
    String genreName = notification.genreName;
    String contentType = notification.contentType;
    String language = notification.language;
    String webUrl = notification.webUrl;
    Log.e(tag, "Intent(" + action + "," + id + ")");
    Log.e(tag,"genre : "+genreName);
    // TextUtils.isEmpty treats both null and "" as empty, which guards the action.equals call
    // below.
    if (TextUtils.isEmpty(action)) {
        Log.e(tag, "getPendingIntent: action = null. Returning");
        return;
    }
    Intent myIntent;
    // Exact, case-sensitive match; an "UPDATE_AVAILABLE" action sends the user to the store URI
    // and ignores every other field.
    if (action.equals("UPDATE_AVAILABLE")){
        myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(AppConstants.GOOGLE_PlAY_URI));
        // Starts the store activity in a new task rather than on this app's back stack.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }else {
        myIntent = new Intent(context, LinkReceiveActivity.class);
        myIntent.setAction(action);
        // Added even when the value is null, unlike the optional fields below.
        myIntent.putExtra("notificationId", notification.notificationId);
        // Each optional field is added only when it is non-empty, so the receiver can test for the
        // key itself rather than for an empty value.
        if (!TextUtils.isEmpty(id))
            myIntent.putExtra("NOTIFICATION_CONTENT_ID", id);
        if (!TextUtils.isEmpty(starId))
            myIntent.putExtra("NOTIFICATION_STAR_ID", starId);
        if (!TextUtils.isEmpty(sceneId))
            myIntent.putExtra("NOTIFICATION_SCENE_ID", sceneId);
        if (!TextUtils.isEmpty(songId))
            myIntent.putExtra("NOTIFICATION_SONG_ID", songId);
        if (!TextUtils.isEmpty(genreName))
            myIntent.putExtra("NOTIFICATION_GENRE_NAME", genreName);
        if (!TextUtils.isEmpty(contentType))
            myIntent.putExtra("NOTIFICATION_CONTENT_TYPE", contentType);
        if (!TextUtils.isEmpty(language))
            myIntent.putExtra("NOTIFICATION_LANGUAGE", language);
        if (!TextUtils.isEmpty(webUrl))
            myIntent.putExtra("NOTIFICATION_WEB_URL", webUrl);
        // The null check comes first, and the comparison ignores case, so "in_app" also matches;
        // in that case the extra holds the upper-case "IN_APP".
        if (notification.source != null && notification.source.equalsIgnoreCase("IN_APP"))
            myIntent.putExtra("source", "IN_APP");
        myIntent.putExtra("callToAction", "Inbox");
        // Gives the explicit Intent a custom type as well as its action; the component alone picks
        // the target activity.
        myIntent.setType("NOTIFICATION_INTENT");
    }
    context.startActivity(myIntent);
}

}
