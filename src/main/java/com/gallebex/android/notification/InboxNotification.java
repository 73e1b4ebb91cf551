/*
 * Keeps one inbox entry's display text and target ids in public fields, and toString turns the
 * whole entry into JSON through GsonUtils.
 */
package com.gallebex.android.notification;

import com.gallebex.android.utils.GsonUtils;

/**
 * One inbox entry, kept in preferences as JSON (toString) by NotificationQueue.
 */
public class InboxNotification {
    /**
     * As a primitive int, this field defaults to 0 when it is never set.
     */
    public int notificationId;
    public String id;
    public String title;
    public String message;
    public String body;
    public String type;
    public String imageUrl;
    public String source;
    public String action;
    public String contentId;
    public String contentType;
    public String starId;
    public String sceneId;
    public String songId;
    public String genreName;
    public String language;
    public String startTime;
    public String info;
    public String webUrl;

    /**
     * Any string use of an entry, such as logging, gives its full JSON.
     */
    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
