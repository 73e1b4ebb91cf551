/*
 * String keys and fixed values shared across the app: item and list keys, flags, foreground and
 * background states, quality levels, streaming and offline modes, landing pages, tabs, fragment
 * names and a display title. FF_URL_PREFIX is the only final field. Every other field is a mutable
 * static, so any code can reassign it at runtime, and all later readers in the process will see
 * the new value.
 */
package com.gallebex.android.utils;

public class Constants {

    /**
     * Global Variable Names
     */
    public static final String FF_URL_PREFIX =  "http://media.example";

    public static String PARENT = "parent";
    public static String TITLE = "title";

    public static String MOVIE = "movie";
    public static String SCENE = "scene";
    public static String STAR = "star";
    public static String SONG = "song";
    public static String MOVIELIST = "movieList";
    public static String SCENELIST = "sceneList";
    public static String SONGLIST = "songList";
    public static String MOVIE_ID = "movieId";
    /**
     * SCENE_SUB_GENRES and SONG_SUB_GENRES hold the same string, so they refer to one key rather
     * than two separate ones.
     */
    public static String SCENE_SUB_GENRES = "subGenres";
    public static String SONG_SUB_GENRES = "subGenres";
    public static String GENRE_NAME = "genreName";
    public static String SUBTITLE = "subtitle";
    public static String URL = "url";
    public static String QUALITY_SELECTION_ALLOWED = "isQualitySelectionAllowed";
    public static String CASTING_ALLOWED = "isCastingAllowed";

    public static String SIMILAR_MOVIE = "similar_movie";

    public static String USER_ID = "";

    public static String APP_FOREGROUND_STATE = "APP_FOREGROUND_STATE";
    public static String APP_BACKGROUND_STATE = "APP_BACKGROUND_STATE";

    public static String PLAYER_FOREGROUND_STATE = "PLAYER_FOREGROUND_STATE";
    public static String PLAYER_BACKGROUND_STATE = "PLAYER_BACKGROUND_STATE";

    /**
     * The quality levels are plain uppercase words, distinct from the camel-case keys above.
     */
    public static String QUALITY_AUTO = "AUTO";
    public static String QUALITY_HD = "HD";
    public static String QUALITY_HIGH = "HIGH";
    public static String QUALITY_MEDIUM = "MEDIUM";
    public static String QUALITY_LOW = "LOW";

    /**
     * The two playback modes, stored as uppercase words.
     */
    public static String STREAMING_MODE = "STREAMING";
    public static String OFFLINE_MODE = "OFFLINE";

    public static String EXPLORE_LANDING_PAGE = "EXPLORE";
    public static String CONTENT_PLAY_LANDING_PAGE = "CONTENT_PLAY";
    public static String SUBSCRIBE_LANDING_PAGE = "SUBSCRIBE_LANDING_PAGE";
    public static String REFER_LANDING_PAGE = "REFER_LANDING_PAGE";

    public static String GALLERY_TAB = "GALLERY_TAB";
    public static String SCENE_TAB = "SCENE_TAB";
    public static String SONG_TAB = "SONG_TAB";
    public static String MOVIE_TAB = "MOVIE_TAB";
    public static String SIMILAR_MOVIE_TAB = "SIMILAR_MOVIE_TAB";
    public static String INFO_TAB = "INFO_TAB";

    public static String IS_FROM_NOTIFICATION = "isFromNotification";


    /**
     * Fragment names for the main sections, followed by the content-type section names.
     */
    public static String HOME_FRAGMENT = "HOME";
    public static String COLLECTIONS_FRAGMENT = "COLLECTIONS";
    public static String DOWNLOADS_FRAGMENT = "DOWNLOADS";
    public static String ACCOUNT_FRAGMENT = "ACCOUNT";

    public static String STARS_FRAGMENT = "STARS";
    public static String SCENES_FRAGMENT = "SCENES";
    public static String SONGS_FRAGMENT = "SONGS";


    /**
     * Unlike the identifiers around it, this is readable English text containing spaces.
     */
    public static String RECENTLY_WATCHED_TITLE = "Continue Watching";

}
