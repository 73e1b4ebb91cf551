/*
 * Holds shared constants for moving between screens: int codes and String keys for Intent extras,
 * notification payloads, login data and app-start actions. Sender and receiver must use the same
 * field for a key to match.
 */
package com.gallebex.android.utils;

public class IntentConstants {

    /**
     * The int codes are all distinct (4097, 4098, 4099, 4108, 5000), so a received code identifies
     * exactly one constant.
     */
    public static final int REQUEST_SHARE_CODE = 4098;
    public static final int GOTO_PLAYBACK_ACTIVITY = 4099;
    public static final int GOTO_STAR_GRID_BROWSE = 4108;
    public static final int GO_TO_LOGIN_CODE = 5000;
    public static final int GO_TO_HOME_CODE = 4097;
    public final static String NOTIFICATION_INTENT = "NOTIFICATION_INTENT";
    public final static String DOWNLOAD_INTENT = "DOWNLOAD_INTENT";
    /**
     * The field name is camel case, but its value matches the name exactly.
     */
    public final static String isFromNotification = "isFromNotification";
    public final static String NOTIFICATION_CONTENT_ID = "NOTIFICATION_CONTENT_ID";
    public final static String NOTIFICATION_CAMPAIGN_NAME = "NOTIFICATION_CAMPAIGN_NAME";
    public final static String NOTIFICATION_CONTENT_TYPE = "NOTIFICATION_CONTENT_TYPE";
    public final static String NOTIFICATION_SONG_ID = "NOTIFICATION_SONG_ID";
    public final static String NOTIFICATION_SCENE_ID = "NOTIFICATION_SCENE_ID";
    public final static String NOTIFICATION_STAR_ID = "NOTIFICATION_STAR_ID";
    public final static String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    public final static String NOTIFICATION_LANGUAGE = "NOTIFICATION_LANGUAGE";
    public final static String NOTIFICATION_GENRE_NAME = "NOTIFICATION_GENRE_NAME";
    public final static String NOTIFICATION_WEB_URL = "NOTIFICATION_WEB_URL";
    public final static String INTENT_SCENE_MOVIE_VISIBLE = "INTENT_SCENE_MOVIE_VISIBLE";
    /**
     * These three fields are not final, so any assignment at runtime changes the key for every
     * later reader and writer.
     */
    public static String STAR_ID = "STAR_ID";
    public static String SCROLL_TO_POSITION = "SCROLL_TO_POSITION";
    public static String SHOW_HOME_PROGRESS = "SHOW_HOME_PROGRESS";
    public static final String INTENT_SCENE_LIST = "INTENT_SCENE_LIST";
    /**
     * The value differs from the field name and is lowercase, so extras put under the literal
     * field name would not be found.
     */
    public static final String INTENT_ARG_SCENE_OBJECT = "intent_argument_scene_object";
    public static final String INTENT_CONTENT_ID = "INTENT_CONTENT_ID";
    public static final String INTENT_PAGER_INIT_POSITION = "INTENT_PAGER_INIT_POSITION";

    public static final String DEPTH_INTENT = "DEPTH_INTENT";
    public static final String INTENT_APP_START_ACTION = "INTENT_APP_START_ACTION";
    public static final String INTENT_APP_START_ACTION_OBJ = "INTENT_APP_START_ACTION_OBJ";

    public static final String STAR_PAGER_POSITION = "STAR_PAGER_POSITION";

    public static final String INTENT_ARG_MOVIE_OBJECT = "intent_argument_movie_object";
    public static final String INTENT_ARG_OFFLINE_MODE_FLAG = "intent_argument_offline_mode_playback";
    public static final String SIGN_IN_FAILED_EVENT = "SIGN_IN_FAILED_EVENT";

    /**
     * The value carries an INTENT_ prefix that the field name lacks.
     */
    public static final String STAR_IDS = "INTENT_STAR_IDS";
    public static final String INTENT_SHOW_PROGRESS = "INTENT_SHOW_PROGRESS";

    //login
    public static final String INTENT_ARG_PHONE_NUMBER = "INTENT_ARG_PHONE_NUMBER";
    public static final String INTENT_ARG_OPERATOR = "INTENT_ARG_OPERATOR";
    /**
     * Unlike the INTENT_ARG_ keys around it, this value has no prefix.
     */
    public static final String MSISDN = "MSISDN";
    public static final String INTENT_LOGIN_PHONE_VERIFICATION = "INTENT_LOGIN_PHONE_VERIFICATION";
    public static final String INTENT_ARG_PROFILE_DATA = "INTENT_ARG_PROFILE_DATA";

    public static final String INTENT_ARG_STAR = "INTENT_ARG_STAR";
}
