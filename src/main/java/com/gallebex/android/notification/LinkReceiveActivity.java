package com.gallebex.android.notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.activity.SplashActivity;
import com.gallebex.android.model.FCMPayload;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.AppStartAction;
import com.gallebex.android.utils.IntentConstants;

/**
 * Entry for taps on a notification (inbox, push) and on a download notification. It stores the
 * content ids where NotificationActionHandler reads them, and opens the start chain with the start
 * action, which HomeActivity then carries out. It shows nothing itself.
 */
public class LinkReceiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();

        // A download notification names its movie under INTENT_CONTENT_ID; a notification tap
        // brings only the NOTIFICATION_* ids that it has.
        if (IntentConstants.DOWNLOAD_INTENT.equals(intent.getType())) {
            // For a download only the content id is stored. The star, scene and song ids are left
            // untouched, and no open is tracked.
            AppPreferences.setNewContentId(intent.getStringExtra(IntentConstants.INTENT_CONTENT_ID));
        } else {
            // The content id is written even when the extra is missing. The star, scene and song
            // ids are written only when present, so an older stored value survives otherwise.
            AppPreferences.setNewContentId(intent.getStringExtra(IntentConstants.NOTIFICATION_CONTENT_ID));
            if (!TextUtils.isEmpty(intent.getStringExtra(IntentConstants.NOTIFICATION_STAR_ID)))
                AppPreferences.setNewStarId(intent.getStringExtra(IntentConstants.NOTIFICATION_STAR_ID));
            if (!TextUtils.isEmpty(intent.getStringExtra(IntentConstants.NOTIFICATION_SCENE_ID)))
                AppPreferences.setNewSceneId(intent.getStringExtra(IntentConstants.NOTIFICATION_SCENE_ID));
            if (!TextUtils.isEmpty(intent.getStringExtra(IntentConstants.NOTIFICATION_SONG_ID)))
                AppPreferences.setNewSongId(intent.getStringExtra(IntentConstants.NOTIFICATION_SONG_ID));
            // An id of 0 (none given) records no open.
            analyticsManager.trackNotificationOpen(intent.getIntExtra("notificationId", 0), action,
                    intent.getStringExtra("source"), intent.getStringExtra("callToAction"),
                    intent.getStringExtra(IntentConstants.NOTIFICATION_CAMPAIGN_NAME),
                    intent.getStringExtra(IntentConstants.NOTIFICATION_TITLE));
        }

        // The action is a start action already (ACTION_MOVIE_DETAILS) or a notification type
        // (NEW_MOVIES), which FCMPayload maps to its start action; none opens the home screen.
        AppStartAction startAction = new AppStartAction(TextUtils.isEmpty(action) ? "ACTION_HOME"
                : action.startsWith("ACTION_") ? action : FCMPayload.getAppStartAction(action));
        // Goes through SplashActivity, not straight to home, so even a cold start runs the normal
        // start chain. The flag marks the start as coming from a notification.
        Intent start = new Intent(this, SplashActivity.class);
        start.putExtra(IntentConstants.isFromNotification, true);
        start.putExtra(IntentConstants.INTENT_APP_START_ACTION_OBJ, startAction);
        startActivity(start);
        // Finishes at once, so this activity never stays in the back stack.
        finish();
    }
}
