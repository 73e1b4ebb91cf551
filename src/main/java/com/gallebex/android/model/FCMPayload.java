/*
 * Builds a notification payload either from a locally chosen movie or from a Firebase Cloud
 * Messaging RemoteMessage. Each constructor copies the values both onto this object and onto an
 * InboxNotification, which is then saved to NotificationQueue. Both constructors also store
 * selected non-empty ids in AppPreferences, init PreferenceManager before the save and set
 * AppConstants.refreshInboxPage to true. Messages sent through Pinpoint first have their real data
 * unwrapped from a JSON string. The static getAppStartAction separately maps a notification type
 * string to an app start action name.
 */
package com.gallebex.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.notification.InboxNotification;
import com.gallebex.android.prefs.NotificationQueue;
import com.gallebex.android.prefs.PreferenceManager;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.GsonUtils;
import com.gallebex.android.utils.Log;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FCMPayload {
    private static final String TAG = FCMPayload.class.getSimpleName();

    /**
     * Public so other classes can compare against them. getAppStartAction has no case for these,
     * so they reach its default branch: for example, "NEW_MOVIES_TAMIL" contains "new_movies" and
     * is not equal to it, so it maps to ACTION_LANGUAGE_NEW_MOVIES.
     */
    public static final String NEW_MOVIES_TAMIL_TYPE = "NEW_MOVIES_TAMIL";
    public static final String NEW_MOVIES_TELUGU_TYPE = "NEW_MOVIES_TELUGU";

    private static final String PLAY_MOVIE_TYPE = "PLAY_MOVIE";
    private static final String NEW_MOVIES_TYPE = "NEW_MOVIES";
    public static final String SHARE_MOVIE_TYPE = "SHARE_MOVIE";
    public static final String WEB_URL = "WEB_URL";

    private static final String PLAY_SCENE_TYPE = "PLAY_SCENE";

    private static final String GOTO_STAR_TYPE = "GOTO_STAR";
    private static final String GOTO_GENRE_TYPE = "GOTO_GENRE";
    private static final String NEW_STARS_TYPE = "NEW_STARS";
    public static final String SUBSCRIPTION_TYPE = "SUBSCRIPTION";

    /**
     * Unlike most type constants, the value keeps the _TYPE suffix, so a payload must send
     * "PLAY_SONG_TYPE" literally to match.
     */
    private static final String PLAY_SONG_TYPE = "PLAY_SONG_TYPE";

    /**
     * Same rule: the payload must send "GOTO_SONG_TYPE" including the suffix.
     */
    private static final String GOTO_SONG_TYPE = "GOTO_SONG_TYPE";
    private static final String GOTO_LEADERBOARD = "GOTO_LEADERBOARD";
    public static final String GOTO_NEW_HOT = "GOTO_NEW_HOT";

    private static final String RECHARGE_OPTIONS = "RECHARGE_OPTIONS";

    private static final String GOTO_MY_VIDEOS_TYPE = "GOTO_MY_VIDEOS";

    private static final String HOME_PAGE = "HOME_PAGE";
    /**
     * Maps to ACTION_HOME in getAppStartAction, the same action as HOME_PAGE.
     */
    public static final String UPDATE_AVAILABLE_TYPE = "UPDATE_AVAILABLE";

    /**
     * Fields filled from the payload. Any key that is absent leaves its field null.
     */
    public String contentType;
    public String campaignName;
    public String contentIds;
    public String starId;
    public String sceneId;
    public String webUrl;
    public String songId;
    public String language;
    public String message;
    public String genre;
    public String title;
    public String type;
    public String imageUrl;
    public String source;
    /**
     * Also copied to the inbox entry, which keeps that entry paired with this payload's id.
     */
    public int notificationId;
    /**
     * Private; outside the constructor it is read only by toString.
     */
    private String id;

    private FirebaseManager firebaseManager = new FirebaseManager();

    /**
     * Payload for a notification raised from a movie object instead of a message. A null movie
     * leaves contentIds null and stores no content id, while the title, message, type, image,
     * source and id are still filled and saved.
     */
    public FCMPayload(Movie movie, String type, Context context, String title, String message, String imageUrl, String source) {
        // Built with the context before the static AppPreferences setters run below; the instance
        // itself isn't kept.
        new com.gallebex.android.prefs.AppPreferences(context);
        InboxNotification inboxNotification = new InboxNotification();
        if(movie != null) {
            // Only a non-empty id is stored as the new content id, but contentIds and the inbox
            // entry take the id even when it is empty.
            if(!TextUtils.isEmpty(movie.getId()))
                com.gallebex.android.prefs.AppPreferences.setNewContentId(movie.getId());
            contentIds = movie.getId();
            inboxNotification.contentId = movie.getId();
            Log.e(TAG,"contentIds == "+contentIds);
        }
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative,
        // and two payloads built in the same millisecond share an id.
        notificationId = (int) System.currentTimeMillis();
        inboxNotification.notificationId = notificationId;
        this.title = title;
        inboxNotification.title = title;
        this.message = message;
        inboxNotification.message = message;
        // The inbox entry's body mirrors the message.
        inboxNotification.body = message;
        this.type = type;
        inboxNotification.type = type;
        // The action mirrors the type, which is what getAppStartAction later maps to a start
        // action.
        inboxNotification.action = type;
        this.imageUrl = imageUrl;
        inboxNotification.imageUrl = imageUrl;
        this.source = source;
        inboxNotification.source = source;
        // Runs before NotificationQueue.saveNotification, the same order the message constructor
        // uses.
        PreferenceManager.init(context);

        // Raises the shared refreshInboxPage flag together with saving the entry.
        AppConstants.refreshInboxPage = true;
        NotificationQueue.saveNotification(inboxNotification);
    }

    /**
     * Parses an incoming message. If a Pinpoint JSON body fails to parse, the constructor returns
     * early: nothing is saved, every String field stays null and notificationId stays 0.
     */
    public FCMPayload(RemoteMessage remoteMessage, Context context) {
        // The sender is checked below: senders containing "/topics/" skip Pinpoint unwrapping.
        String from = remoteMessage.getFrom();
        new com.gallebex.android.prefs.AppPreferences(context);
        Map data = remoteMessage.getData();

        Log.e(TAG, "remoteMessage.getFrom: " + from);


        InboxNotification inboxNotification = new InboxNotification();

        if (data != null) {
            Log.e(TAG, "Before pinpoint DATA == "+data.toString());
        }

        // Pinpoint messages carry their payload as JSON in a single key
        if (!from.contains("/topics/") && data.containsKey("pinpoint.jsonBody")) {
            Log.e(TAG, "Inside ");
            try {
                // The parsed JSON replaces the whole data map, so every later key is read from the
                // body. For example, a body of {"title":"Hi"} leaves a map holding only title.
                data = GsonUtils.convertToObject((String) data.get("pinpoint.jsonBody"), HashMap.class);
            } catch (Exception e) {
                e.printStackTrace();
                // The refresh flag and the queue are left untouched on this path.
                return;
            }
            inboxNotification = new InboxNotification();
        }

        if (data != null) {
            Set<String> dataSet = data.keySet();
            for (String key : dataSet) {
                // Values are logged without a cast, since the parsed JSON may hold non-string
                // values.
                Log.e(TAG, "key: "+key+" | value: "+data.get(key));
            }

            // Each optional key is copied only when present. Values must be Strings, because a
            // non-string value makes the cast throw ClassCastException.
            if (data.containsKey("contentId")) {
                contentIds = (String) data.get("contentId");
                Log.e(TAG,"contentIds == "+contentIds);
                // As in the other constructor, only a non-empty id is saved to preferences, while
                // the inbox entry takes it either way.
                if(!TextUtils.isEmpty(contentIds))
                    com.gallebex.android.prefs.AppPreferences.setNewContentId(contentIds);
                inboxNotification.contentId = contentIds;
            }

            if (data.containsKey("campaignName")) {
                // Kept only on the payload, not on the inbox entry.
                campaignName = (String) data.get("campaignName");
            }

            if (data.containsKey("starId")) {
                starId = (String) data.get("starId");
                Log.e(TAG,"starId == "+starId);
                if(!TextUtils.isEmpty(starId))
                    com.gallebex.android.prefs.AppPreferences.setNewStarId(starId);
                inboxNotification.starId = starId;
            }
            // The start time has no payload field; it goes only to preferences, when non-empty,
            // and to the inbox entry.
            if (data.containsKey("startTime")) {
                String startTimeText = (String) data.get("startTime");
                Log.e(TAG,"startTime == "+startTimeText);
                if(!TextUtils.isEmpty(startTimeText))
                    com.gallebex.android.prefs.AppPreferences.setNewStartTimeText(startTimeText);
                inboxNotification.startTime = startTimeText;
            }
            if (data.containsKey("sceneId")) {
                sceneId = (String) data.get("sceneId");
                Log.e(TAG,"sceneId == "+sceneId);
                if(!TextUtils.isEmpty(sceneId))
                    com.gallebex.android.prefs.AppPreferences.setNewSceneId(sceneId);
                inboxNotification.sceneId = sceneId;
            }
            if (data.containsKey("songId")) {
                songId = (String) data.get("songId");
                Log.e(TAG,"songId == "+songId);
                if(!TextUtils.isEmpty(songId))
                    com.gallebex.android.prefs.AppPreferences.setNewSongId(songId);
                inboxNotification.songId = songId;
            }
            // contentType, genre and language are kept only on the payload and never reach the
            // inbox entry.
            if (data.containsKey("contentType")) {
                contentType = (String) data.get("contentType");
            }
            if (data.containsKey("genre")) {
                genre = (String) data.get("genre");
            }
            if (data.containsKey("language")) {
                language = (String) data.get("language");
            }
            // A numeric string is used as is, so "42" gives 42. A non-numeric value such as "abc",
            // a null value or a missing key all fall back to the truncated current time.
            if (data.containsKey("notificationId")) {
                try {
                    notificationId = Integer.valueOf((String) data.get("notificationId"));
                    inboxNotification.notificationId = notificationId;
                } catch (NumberFormatException ex) {
                    notificationId = (int) System.currentTimeMillis();
                    inboxNotification.notificationId = notificationId;
                }
            } else {
                notificationId = (int) System.currentTimeMillis();
                inboxNotification.notificationId = notificationId;
            }

            // Read without a key check, so a missing title stores null on both objects.
            title = (String) data.get("title");
            inboxNotification.title = title;
            // message wins over body; when neither key exists, the message is null.
            if(data.containsKey("message"))
            {
                message = (String) data.get("message");
                inboxNotification.message = message;
            }
            else
            {
                message = (String) data.get("body");
                inboxNotification.message = message;
            }
            // The inbox row shows the entry's body.
            inboxNotification.body = message;
            // type is preferred and notificationType is the fallback, which keeps both key
            // spellings working.
            if(data.containsKey("type"))
            {
                type = (String) data.get("type");
                inboxNotification.type = type;
            }
            else
            {
                type = (String) data.get("notificationType");
                inboxNotification.type = type;
            }
            // The inbox routes a tap on the entry's action, the type, as the tray notification does.
            inboxNotification.action = type;
            // image_url is preferred and imageURL is the fallback; either may leave imageUrl null.
            if(data.containsKey("image_url"))
            {
                Log.e(TAG,"image_url");
                imageUrl = (String) data.get("image_url");
                inboxNotification.imageUrl = imageUrl;
            }
            else
            {
                Log.e(TAG,"imageURL");
                imageUrl = (String) data.get("imageURL");
                inboxNotification.imageUrl = imageUrl;
            }
            // info goes only to the inbox entry.
            if(data.containsKey("info"))
            {
                inboxNotification.info = (String) data.get("info");
            }

            if(data.containsKey("id"))
            {
                id = (String) data.get("id");
                inboxNotification.id = id;
            }
            if(data.containsKey("webUrl"))
            {
                webUrl = (String) data.get("webUrl");
                inboxNotification.webUrl = webUrl;
            }

            // Initialised before the save, as in the movie constructor.
            PreferenceManager.init(context);

            NotificationQueue.saveNotification(inboxNotification);

            // Unlike the movie constructor, the flag is set after the save, and only when the data
            // map is non-null.
            AppConstants.refreshInboxPage = true;
        }
    }

    /**
     * Maps a type to a start action by exact, case-sensitive match. Any other value goes through
     * case-insensitive substring checks and finally falls back to ACTION_HOME. A null action makes
     * the switch throw NullPointerException.
     */
    public static String getAppStartAction(String action) {
        Log.e(TAG, "action : " + action);
        switch (action) {
            case PLAY_MOVIE_TYPE:
                return "ACTION_PLAY_MOVIE";
            case NEW_MOVIES_TYPE:
                return "ACTION_NEW_MOVIE";
            case PLAY_SCENE_TYPE:
                return "ACTION_PLAY_SCENE";
            case GOTO_STAR_TYPE:
                return "ACTION_GOTO_STAR";
            case NEW_STARS_TYPE:
                return "ACTION_NEW_STAR";
            case SUBSCRIPTION_TYPE:
                return "ACTION_SUBSCRIPTION";
            case PLAY_SONG_TYPE:
                return "ACTION_PLAY_SONG";
            case GOTO_SONG_TYPE:
                return "ACTION_GOTO_SONG";
            case GOTO_NEW_HOT:
                return "ACTION_GOTO_NEW_HOT";
            case GOTO_LEADERBOARD:
                return "ACTION_GOTO_LEADERBOARD";
            case GOTO_MY_VIDEOS_TYPE:
                return "ACTION_MY_VIDEOS";
            case RECHARGE_OPTIONS:
                return "ACTION_RECHARGE_OPTIONS";
            case HOME_PAGE:
                return "ACTION_HOME";
            case SHARE_MOVIE_TYPE:
                return "ACTION_SHARE_MOVIE";
            case GOTO_GENRE_TYPE:
                return "ACTION_GOTO_GENRE";
            case FCMPayload.WEB_URL:
                return "ACTION_WEB_URL";
            // An available update sends the user to the same start action as HOME_PAGE.
            case UPDATE_AVAILABLE_TYPE:
                return "ACTION_HOME";
            default:
                // Language-specific variants, e.g. NEW_MOVIES_TAMIL
                if(action.toLowerCase().contains(NEW_MOVIES_TYPE.toLowerCase()) && !action.equalsIgnoreCase(NEW_MOVIES_TYPE)) {
                    return "ACTION_LANGUAGE_NEW_MOVIES";
                } else if(action.toLowerCase().contains(HOME_PAGE.toLowerCase()) && !action.equalsIgnoreCase(HOME_PAGE)) {
                    return "ACTION_HOME_PAGE_LANGUAGE";
                } else if(action.toLowerCase().contains(GOTO_LEADERBOARD.toLowerCase()) && !action.equalsIgnoreCase(GOTO_LEADERBOARD)) {
                    return "ACTION_GOTO_LEADERBOARD_LANGUAGE";
                }
                // Reached for anything unmatched, including a differently cased exact type such as
                // "new_movies".
                Log.e(TAG, "getAppStartAction: Unknown GCM type " + action + ". Using ACTION_HOME");
                return "ACTION_HOME";
        }
    }

    @Override
    public String toString() {
        // Omits campaignName, contentType, genre, language and source.
        return "FCMPayload{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", contentIds='" + contentIds + '\'' +
                ", starId='" + starId + '\'' +
                ", sceneId='" + sceneId + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", songId='" + songId + '\'' +
                ", message='" + message + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", notificationId='" + notificationId + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
