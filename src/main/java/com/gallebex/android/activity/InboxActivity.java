/*
 * Lists the locally queued inbox notifications in a vertical RecyclerView, in the reverse of the
 * order NotificationQueue returns them, and turns a tapped notification into an Intent. onCreate
 * wires the back button and the list's layout manager and then calls showNotifications, which
 * gives NotificationAdapter the list together with imageLoader. Through imageLoader, taps come
 * back to onNotificationClick. That method either opens the store URI for an update notice or
 * forwards the notification's non-empty fields as extras to LinkReceiveActivity.
 */
package com.gallebex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.NotificationAdapter;
import com.gallebex.android.callbacks.NotificationListener;
import com.gallebex.android.notification.InboxNotification;
import com.gallebex.android.notification.LinkReceiveActivity;
import com.gallebex.android.prefs.NotificationQueue;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.Log;

import java.util.Collections;
import java.util.List;

public class InboxActivity extends BaseActivity {
    /**
     * Used only as the log tag here; it is public, static and not final.
     */
    public static String inboxFragmentTag = "com.gallebex.android.INBOX_FRAGMENT_TAG";
    private RecyclerView notificationsList;
    /**
     * Passed to every adapter that showNotifications creates; the method reference sends each tap
     * back to onNotificationClick on this activity.
     */
    private NotificationListener imageLoader = this::onNotificationClick;

    void onBackClick(View view) {
        finish();
    }

    /**
     * Copies the notification's fields into locals and then builds one of two Intents based on
     * action alone; all the other fields only decide which extras are attached.
     */
    void onNotificationClick(InboxNotification notification) {
        Log.e(inboxFragmentTag, "Notification clicked : " + notification);

        String contentId = notification.contentId;
        String starId = notification.starId;
        String sceneId = notification.sceneId;
        String songId = notification.songId;
        String action = notification.action;
        String genreName = notification.genreName;
        String language = notification.language;
        String contentType = notification.contentType;
        String url = notification.webUrl;

        Log.e(inboxFragmentTag, "Intent(" + action + "," + contentId + ")");
        Log.e(inboxFragmentTag, "genre : " + genreName);

        // A null or empty action starts nothing, so such a tap has no effect apart from the log
        // lines.
        if (TextUtils.isEmpty(action)) {
            Log.e(inboxFragmentTag, "getPendingIntent: action = null. Returning");
            return;
        }
        Intent intent;
        // Only "UPDATE_AVAILABLE" is handled here, by viewing the store URI in a new task; no
        // notification extras are attached in that case.
        if (action.equals("UPDATE_AVAILABLE")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppConstants.GOOGLE_PlAY_URI));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // Every other action is passed unchanged as the Intent action, so LinkReceiveActivity
            // decides what to open. Each optional id is added only when non-empty, which lets the
            // receiver test for a key's presence rather than for blank values.
            intent = new Intent(this, LinkReceiveActivity.class);
            intent.setAction(action);
            intent.putExtra("notificationId", notification.notificationId);
            if (!TextUtils.isEmpty(contentId)) {
                intent.putExtra("NOTIFICATION_CONTENT_ID", contentId);
            }

            if (!TextUtils.isEmpty(starId)) {
                intent.putExtra("NOTIFICATION_STAR_ID", starId);
            }

            if (!TextUtils.isEmpty(sceneId)) {
                intent.putExtra("NOTIFICATION_SCENE_ID", sceneId);
            }

            if (!TextUtils.isEmpty(songId)) {
                intent.putExtra("NOTIFICATION_SONG_ID", songId);
            }

            if (!TextUtils.isEmpty(genreName)) {
                intent.putExtra("NOTIFICATION_GENRE_NAME", genreName);
            }
            if (!TextUtils.isEmpty(contentType)) {
                intent.putExtra("NOTIFICATION_CONTENT_TYPE", contentType);
            }
            if (!TextUtils.isEmpty(language)) {
                intent.putExtra("NOTIFICATION_LANGUAGE", language);
            }
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("NOTIFICATION_WEB_URL", url);
            }

            // The source is matched without regard to case but is always forwarded as upper-case
            // "IN_APP"; any other source adds no extra.
            if (notification.source != null && notification.source.equalsIgnoreCase("IN_APP")) {
                intent.putExtra("source", "IN_APP");
            }
            // These two values mark the Intent as coming from the inbox, whatever the action.
            intent.putExtra("callToAction", "Inbox");
            intent.setType("NOTIFICATION_INTENT");
        }
        startActivity(intent);
    }

    /**
     * Collections.reverse flips the list that getAllNotifications returned, in place, before it
     * reaches the adapter. A new adapter is built on every call, so calling this again reloads the
     * list from the queue.
     */
    public void showNotifications() {
        List<InboxNotification> notifications = NotificationQueue.getAllNotifications();
        if (notifications != null) {
            Collections.reverse(notifications);
        }

        // A null or empty queue only shows the empty-message view; the list's visibility is left
        // as the layout set it.
        if (notifications == null || notifications.size() == 0) {
            findViewById(R.id.notification_message).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.notification_message).setVisibility(View.GONE);
            notificationsList.setVisibility(View.VISIBLE);

            NotificationAdapter adapter = new NotificationAdapter(this, notifications, imageLoader);
            notificationsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        findViewById(R.id.back_btn_inbox).setOnClickListener(this::onBackClick);
        notificationsList = (RecyclerView) findViewById(R.id.notifications_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        notificationsList.setLayoutManager(layoutManager);

        // Must come after notificationsList is assigned and given its layout manager, because
        // showNotifications sets the adapter on it.
        showNotifications();
    }
}
