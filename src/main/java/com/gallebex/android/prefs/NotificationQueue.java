/*
 * Stores inbox notifications in preferences as one JSON map under "LOCAL_NOTIFICATIONS", keyed by
 * notificationId as text, with each notification's toString() text as the value. saveNotification
 * writes an entry and reads the whole map back. If the map then holds eleven entries, it deletes
 * the entry the map lists first. getAllNotifications parses every entry back into an
 * InboxNotification.
 */
package com.gallebex.android.prefs;

import android.text.TextUtils;

import com.gallebex.android.notification.InboxNotification;
import com.gallebex.android.utils.GsonUtils;
import com.gallebex.android.utils.JsonHashMap;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class  NotificationQueue {

    /**
     * Returns null, not an empty list, when the key is missing or the map is empty.
     */
    public static List<InboxNotification> getAllNotifications() {
        JsonHashMap jMap = PreferenceManager.getJsonMap("LOCAL_NOTIFICATIONS");

        if (jMap != null && !jMap.isEmpty()) {
            ArrayList<InboxNotification> notificationList = new ArrayList<>();
            for (Map.Entry<String, Object> entry : jMap.entrySet()) {
                InboxNotification notification = GsonUtils.convertToObject(entry.getValue().toString(), InboxNotification.class);
                notificationList.add(notification);
            }
            return notificationList;
        } else {
            return null;
        }

    }

    /**
     * An id of -1 is skipped; after the removal the remaining entries are only logged.
     */
    private static void removeNotification(int id) {
        if (id != -1) {
            Log.d("download", "deleting first Notification ");
            PreferenceManager.removeJsonEntry("LOCAL_NOTIFICATIONS", String.valueOf(id));
            Log.d("download", "deleting queued movie completed ..");
            List<InboxNotification> list = getAllNotifications();
            if (null != list)
                Log.d("download", "after getALlQueuedMovies() size .." + list.size());
            else
                Log.d("download", "after getALlQueuedMovies() is null");
            if (null != list && list.size() > 0) {
                for (InboxNotification localMovie : list) {
                    Log.d("localMovies", localMovie.title + " " + localMovie.id);
                }
            }

        }
    }

    public static void saveNotification(InboxNotification notification) {
        // A notification with no title or with a notificationId of 0 is not stored.
        if (notification != null && !TextUtils.isEmpty(notification.title) && notification.notificationId != 0) {
            Log.d("Notification", "Before saving Notifications");
            PreferenceManager.saveJsonEntry("LOCAL_NOTIFICATIONS", String.valueOf(notification.notificationId), notification.toString());
            List<InboxNotification> list = NotificationQueue.getAllNotifications();

            if (null != list && list.size() > 0) {
                Log.d("Notification", "After saving Notifications list Size: " + list.size());
                for (InboxNotification inbox : list) {
                    Log.d("notifications", inbox.title + " " + inbox.id);
                }
                // Drops the first stored notification once there are eleven
                if (list.size() == 11) {
                    // For example, with ten stored, saving a new id gives eleven and the first
                    // listed entry is dropped, which brings the count back to ten. Saving an id
                    // that is already stored keeps the count at ten, so nothing is dropped; only a
                    // count of exactly eleven triggers this.
                    NotificationQueue.removeNotification(list.get(0).notificationId);
                }
            }
        }
    }
}
