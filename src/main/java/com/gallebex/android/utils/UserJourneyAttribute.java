/*
 * Defines the fixed set of string event names for the user journey: screens reached, buttons
 * pressed, back navigation, playback state, download actions, login and OTP steps, sharing,
 * recharge and rating prompts. Every member is a public static final String and there are no
 * methods, so the class only supplies shared identifiers for other code to pass along and compare.
 * No two constants share a value, so each string identifies exactly one constant. Most values
 * equal their field name, but a few do not.
 */
package com.gallebex.android.utils;

/**
 * These are compile-time constants, so Java copies their values into the class files of the code
 * that reads them. A changed value therefore reaches those callers only once they are recompiled.
 * A new constant needs a string not already used here, or two events could no longer be told
 * apart.
 */
public class UserJourneyAttribute {
    /**
     * Screen names. Most have a BACK_FROM_ counterpart further down, such as LEADER_BOARD with
     * BACK_FROM_LEADER_BOARD, so entering and leaving a screen can be matched by their shared
     * stem.
     */
    public static final String HOME="HOME";
    public static final String MOVIE_GRID="MOVIE_GRID";
    public static final String STAR_GRID="STAR_GRID";
    public static final String  LEADER_BOARD="LEADER_BOARD";
    public static final String REFERRAL_PAGE="REFERRAL_PAGE";
    public static final String MOVIE_SCROLLING="MOVIE_SCROLLING";
    public static final String STAR_SCROLLING="STAR_SCROLLING";

    /**
     * Detail pages and in-page actions. Action names end in _CLICKED, _CLICK or _CHANGE, or start
     * with SHARE_, which marks something the user did rather than a screen shown.
     */
    public static final String STAR_DETAIL_PAGE="STAR_DETAIL_PAGE";
    public static final String MOVIE_DETAIL_PAGE="MOVIE_DETAIL_PAGE";
    public static final String MOVIE_PLAY_BUTTON_CLICKED="MOVIE_PLAY_BUTTON_CLICKED";
    public static final String REFERRAL_PAGE_SEND_CLICKED="REFERRAL_PAGE_SEND_CLICKED";
    public static final String FAV_BUTTON_CLICKED="FAV_BUTTON_CLICKED";
    public static final String SHARE_DEMO="SHARE_DEMO";
    public static final String SHARE_LINK="SHARE_LINK";
    /**
     * The stored value is MOVIE_QUALITY_START, not the field name, so anything matching the
     * recorded text must look for that string. The song and scene counterparts below keep the
     * CHANGE wording in their values.
     */
    public static final String MOVIE_QUALITY_CHANGE="MOVIE_QUALITY_START";
    public static final String SONG_QUALITY_CHANGE="SONG_QUALITY_CHANGE";
    public static final String SCENE_QUALITY_CHANGE="SCENE_QUALITY_CHANGE";
    public static final String MOVIE_RECOMMENDATION_CLICK="MOVIE_RECOMMENDATION_CLICK";

    /**
     * MOVIE_GRID_PAGE is a different string from MOVIE_GRID above, so the two count as separate
     * events.
     */
    public static final String MOVIE_GRID_PAGE="MOVIE_GRID_PAGE";
    public static final String GRID_MOVIE_CLICK="GRID_MOVIE_CLICK";
    public static final String GRID_STAR_CLICK="GRID_STAR_CLICK";


    public static final String STAR_FULL_POSTER_PAGE = "STAR_FULL_POSTER_PAGE";
    public static final String BACK_FROM_STAR_FULL_POSTER = "BACK_FROM_STAR_FULL_POSTER";
    public static final String BACK_FROM_STAR_DETAIL = "BACK_FROM_STAR_DETAIL";
    public static final String BACK_FROM_LEADER_BOARD = "BACK_FROM_LEADER_BOARD";
    /**
     * Both recharge constants, this one and RECHARGE_PAGE below, hold subscription-web-view
     * strings rather than their field names. Recorded events therefore show those strings, and
     * stripping BACK_FROM_ from this value does not give the value of RECHARGE_PAGE.
     */
    public static final String BACK_FROM_RECHARGE_PAGE = "BACK_FROM_SUBRIPTION_WEB_VIEW";
    public static final String BACK_FROM_REFERRAL = "BACK_FROM_REFERRAL";
    public static final String BACK_FROM_MOVIE_DETAIL = "BACK_FROM_MOVIE_DETAIL";
    public static final String BACK_FROM_STAR_GRID = "BACK_FROM_STAR_GRID";
    public static final String BACK_FROM_MOVIE_GRID = "BACK_FROM_MOVIE_GRID";
    public static final String RECHARGE_PAGE = "SUBSCRIPTION_WEB_VIEW";
    public static final String START_BUTTON_CLICKED = "START_BUTTON_CLICKED";
    public static final String MOVIES_CLICKED = "MOVIES_CLICKED";
    public static final String SCENES_CLICKED = "SCENES_CLICKED";
    public static final String SONGS_CLICKED = "SONGS_CLICKED";
    public static final String RECHARGE_CLICKED = "RECHARGE_CLICKED";
    public static final String VOUCHER_RECHARGE_CLICKED = "VOUCHER_RECHARGE_CLICKED";
    public static final String VOUCHER_ACCOUNT_PAGE_CLICKED = "VOUCHER_ACCOUNT_PAGE_CLICKED";
    /**
     * Playback events come in sets of four per content kind: START and STOP here, PAUSED and
     * RESUME further down. There are sets for MOVIE, SONG and SCENE, plus a LOCAL_MOVIE set.
     */
    public static final String MOVIE_VIEW_START = "MOVIE_VIEW_START";
    public static final String MOVIE_VIEW_STOP = "MOVIE_VIEW_STOP";
    public static final String SONG_VIEW_START = "SONG_VIEW_START";
    public static final String SONG_VIEW_STOP = "SONG_VIEW_STOP";
    public static final String SCENE_VIEW_START = "SCENE_VIEW_START";
    public static final String SCENE_VIEW_STOP = "SCENE_VIEW_STOP";
    public static final String LANGUAGE_SELECTION_CLICKED = "LANGUAGE_SELECTION_CLICKED";
    public static final String LANGUAGE_CHANGE_CLICKED = "LANGUAGE_CHANGE_CLICKED";
    public static final String OPERATOR_SELECTION_BUTTON_CLICK = "OPERATOR_SELECTION_BUTTON_CLICK";
    public static final String FIREBASE_LOGIN_BUTTON_CLICK = "FIREBASE_LOGIN_BUTTON_CLICK";
    /**
     * Each choice on the Facebook popup has its own string. NOTNOW here is written as one word,
     * while the rating set at the end uses NOT_NOW, so a single suffix match does not cover both.
     */
    public static final String FACEBOOK_POPUP_BUTTON_CLICK = "FACEBOOK_POPUP_BUTTON_CLICK";
    public static final String FACEBOOK_LINKED = "FACEBOOK_LINKED";
    public static final String FACEBOOK_POPUP_SKIP = "FACEBOOK_POPUP_SKIP";
    public static final String FACEBOOK_POPUP_NOTNOW = "FACEBOOK_POPUP_NOTNOW";
    public static final String FACEBOOK_POPUP_NEVER = "FACEBOOK_POPUP_NEVER";
    /**
     * These back events pair with the listing screens declared further down, from
     * SONG_SUB_GENRE_LISTING to SCENE_GENRE_LISTING. The new-and-hot pair differs in shape:
     * BACK_FROM_NEW_HOT_PAGE goes with NEW_HOT.
     */
    public static final String BACK_FROM_SONG_SUB_GENRE_LISTING = "BACK_FROM_SONG_SUB_GENRE_LISTING";
    public static final String BACK_FROM_NEW_HOT_PAGE = "BACK_FROM_NEW_HOT_PAGE";
    public static final String BACK_FROM_SCENE_SUB_GENRE_LISTING = "BACK_FROM_SCENE_SUB_GENRE_LISTING";
    public static final String BACK_FROM_MOVIE_GENRE_LISTING = "BACK_FROM_MOVIE_GENRE_LISTING";
    public static final String BACK_FROM_SONG_GENRE_LISTING = "BACK_FROM_SONG_GENRE_LISTING";
    public static final String BACK_FROM_SCENE_GENRE_LISTING = "BACK_FROM_SCENE_GENRE_LISTING";
    /**
     * This is a different string from OPERATOR_SELECTION_BUTTON_CLICK above, so the two are
     * recorded as separate events.
     */
    public static final String OPERATER_SELECTION_CLICKED = "OPERATER_SELECTION_CLICKED";
    public static final String BACK_FROM_A_Z = "BACK_FROM_A_Z";
    public static final String  A_Z_CLICKED= "A_Z_CLICKED";
    public static final String  A_Z_PAGE= "A_Z_PAGE";
    public static final String  A_Z_MOVIE_CLICK="A_Z_MOVIE_CLICK";
    public static final String GET_MOVIE="GET_MOVIE";
    public static final String SEND_MOVIE="SEND_MOVIE";
    public static final String LANGUAGE_SELECTION_PAGE="LANGUAGE_SELECTION_PAGE";
    public static final String OPERATOR_SELECTION_PAGE="OPERATOR_SELECTION_PAGE";
    public static final String FACEBOOK_LOGIN_PAGE="FACEBOOK_LOGIN_PAGE";
    public static final String LOCAL_MOVIE_VIEW_START="LOCAL_MOVIE_VIEW_START";
    public static final String LOCAL_MOVIE_VIEW_STOP="LOCAL_MOVIE_VIEW_STOP";
    public static final String LOCAL_MOVIE_VIEW_PAUSED="LOCAL_MOVIE_VIEW_PAUSED";
    public static final String LOCAL_MOVIE_VIEW_RESUME="LOCAL_MOVIE_VIEW_RESUME";
    public static final String MOVIE_VIEW_PAUSED="MOVIE_VIEW_PAUSED";
    public static final String MOVIE_VIEW_RESUME="MOVIE_VIEW_RESUME";
    public static final String SONG_VIEW_PAUSED="SONG_VIEW_PAUSED";
    public static final String SONG_VIEW_RESUME="SONG_VIEW_RESUME";
    public static final String SCENE_VIEW_PAUSED="SCENE_VIEW_PAUSED";
    public static final String SCENE_VIEW_RESUME="SCENE_VIEW_RESUME";
    public static final  String SONG_SUB_GENRE_LISTING="SONG_SUB_GENRE_LISTING";
    public static final  String NEW_HOT="NEW_HOT";
    public static final  String SCENE_SUB_GENRE_LISTING="SCENE_SUB_GENRE_LISTING";
    public static final  String MOVIE_GENRE_LISTING="MOVIE_GENRE_LISTING";
    public static final  String SONG_GENRE_LISTING="SONG_GENRE_LISTING";
    public static final  String SCENE_GENRE_LISTING="SCENE_GENRE_LISTING";
    public static final  String HOME_DOWNLOADS="HOME_DOWNLOADS";
    public static final  String HOME_ACCOUNT="HOME_ACCOUNT";
    /**
     * Download actions without a suffix. The _MY_VIDEOS and _NOTIFICATION sets further down repeat
     * cancel, pause and resume with the place of the action built into the string, so the same
     * action from different places stays distinguishable.
     */
    public static final  String CANCEL_DOWNLOAD="CANCEL_DOWNLOAD";
    public static final  String DOWNLOAD="DOWNLOAD";
    public static final  String DEQUED="DEQUED";
    public static final  String RESUME_DOWNLOAD="RESUME_DOWNLOAD";
    public static final  String PAUSE_DOWNLOAD="PAUSE_DOWNLOAD";
    public static final  String DESCHEDULE="DESCHEDULE";
    public static final  String SIMILAR_MOVIES="SIMILAR_MOVIES";
    public static final  String OTP_VALIDATION_SUCCESS="OTP_VALIDATION_SUCCESS";
    public static final  String SETTINGS="SETTINGS";
    public static final  String PROFILE="PROFILE";
    public static final  String CALL_FOR_OTP="CALL_FOR_OTP";
    public static final  String SET_AS_WALLPAPER="SET_AS_WALLPAPER";
    public static final  String GALLERY="GALLERY";
    public static final  String DOWNLOAD_QUALITY_SELECTION_OKAY="DOWNLOAD_QUALITY_SELECTION_OKAY";
    public static final  String DOWNLOAD_QUALITY_SELECTION_CANCEL="DOWNLOAD_QUALITY_SELECTION_CANCEL";
    public static final  String WELCOME_SCREEN="WELCOME_SCREEN";
    public static final  String HUB_AND_HOME_PAGE="HUB_AND_HOME_PAGE";
    public static final  String MY_VIDEOS="MY_VIDEOS";
    public static final  String SONGS="SONGS";
    public static final  String SCENES="SCENES";
    /**
     * Names containing _FROM_ give the destination first and then the place it was reached from,
     * so each route into a screen has its own string.
     */
    public static final  String REFER_PAGE_FROM_LANDING_PAGE="REFER_PAGE_FROM_LANDING_PAGE";
    public static final  String LANDING_PAGE="LANDING_PAGE";
    public static final  String INFO="INFO";
    public static final  String WHISTLE="WHISTLE";
    public static final  String BURST_CRACKER="BURST_CRACKER";
    public static final  String STAR_CLICKED="STAR_CLICKED";
    public static final String  STAR_CRACKER_BUTTON_CLICKED = "STAR_CRACKER_BUTTON_CLICKED";
    public static final String  STAR_MOVIES_BUTTON_CLICKED = "STAR_MOVIES_BUTTON_CLICKED";
    public static final String DEQUE_MY_VIDEOS="DEQUE_MY_VIDEOS";
    public static final String DOWNLOAD_CANCEL_MY_VIDEOS="DOWNLOAD_CANCEL_MY_VIDEOS";
    public static final String DOWNLOAD_PAUSED_MY_VIDEOS="DOWNLOAD_PAUSED_MY_VIDEOS";
    public static final String DOWNLOAD_RESUME_MY_VIDEOS="DOWNLOAD_RESUME_MY_VIDEOS";
    public static final String DOWNLOAD_CANCEL_NOTIFICATION="DOWNLOAD_CANCEL_NOTIFICATION";
    public static final String DOWNLOAD_PAUSE_NOTIFICATION="DOWNLOAD_PAUSE_NOTIFICATION";
    public static final String DOWNLOAD_RESUME_NOTIFICATION="DOWNLOAD_RESUME_NOTIFICATION";
    public static final String CLOSE_BUTTON="CLOSE_BUTTON";
    public static final String CALL_FOR_OTP_PAGE="CALL_FOR_OTP_PAGE";
    public static final String CALL_FOR_OTP_ON_START_PAGE="CALL_FOR_OTP_ON_START_PAGE";
    public static final String OTP_REQUESTED="OTP_REQUESTED";
    public static final String ENTER_MOBILE_NUMBER="ENTER_MOBILE_NUMBER";
    public static final String PROFILE_PAGE="PROFILE_PAGE";
    public static final String SETTINGS_PAGE="SETTINGS_PAGE";
    public static final String PLAYBACK="PLAYBACK";
    public static final String NO_DOWNLOAD_ON_TRAIL_IMAGE="NO_DOWNLOAD_ON_TRAIL_IMAGE";
    public static final String FIREBASE_LOGIN_VERIFY_BUTTON_CLICKED="FIREBASE_LOGIN_VERIFY_BUTTON_CLICKED";
    public static final String VERIFY_OTP_PAGE="VERIFY_OTP_PAGE";
    public static final String CALL_FOR_OTP_TEXT_CLICK="CALL_FOR_OTP_TEXT_CLICK";
    public static final String VERIFY_OTP_CLICKED="VERIFY_OTP_CLICKED";
    public static final String STAR_MOVIES_TAB="STAR_MOVIES_TAB";
    public static final String TELL_MY_FRIEND="TELL_MY_FRIEND";
    public static final String SEND_LINK="SEND_LINK";
    public static final String OFFLINE_SHARE="OFFLINE_SHARE";
    public static final String HUB_AND_HOME_FROM_LANDING_PAGE="HUB_AND_HOME_FROM_LANDING_PAGE";
    public static final String PLAYBACK_FROM_LANDING_PAGE="PLAYBACK_FROM_LANDING_PAGE";
    public static final String PLAYBACK_FROM_NEW_HOT="PLAYBACK_FROM_NEW_HOT";
    /**
     * There are four recharge entry routes: landing page, account page, download and error
     * message. Each has its own string, separate from the plain RECHARGE_PAGE and
     * RECHARGE_CLICKED.
     */
    public static final String RECHARGE_PAGE_FROM_LANDING_PAGE="RECHARGE_PAGE_FROM_LANDING_PAGE";
    public static final String RECHARGE_FROM_ACCOUNT_PAGE="RECHARGE_FROM_ACCOUNT_PAGE";
    public static final String NOTIFY_ME="NOTIFY_ME";
    public static final String PLAY_FROM_HOME="PLAY_FROM_HOME";
    public static final String RECHARGE_PAGE_FROM_DOWNLOAD="RECHARGE_PAGE_FROM_DOWNLOAD";
    public static final String PLAY_STORE="PLAY_STORE";
    public static final String PAYBACK_POP_CLICK="PAYBACK_POP_CLICK";
    public static final String HOME_SHARE="HOME_SHARE";
    public static final String PAYBACK_BANNER_DISMISS="PAYBACK_BANNER_DISMISS";
    public static final String HOME_INBOX="HOME_INBOX";
    public static final String PLAYER_DOWNLOAD_BUTTON_CLICK="PLAYER_DOWNLOAD_BUTTON_CLICK";
    public static final String RECHARGE_PAGE_FROM_ERROR_MESSAGE="RECHARGE_PAGE_FROM_ERROR_MESSAGE";
    public static final String CALL_TO_PAY_RECHARGE_PAGE="CALL_TO_PAY_RECHARGE_PAGE";
    public static final String CALL_TO_PAY_ACCOUNT_PAGE="CALL_TO_PAY_ACCOUNT_PAGE";
    public static final String NOTIFICATION_OPEN="NOTIFICATION_OPEN";
    public static final     String  NOTIFICATION_RECEIVE="NOTIFICATION_RECEIVE";
    public static final String HUB_AND_HOME_FROM_WELCOME_SCREEN="HUB_AND_HOME_FROM_WELCOME_SCREEN";
    public static final String RATING_SUBMIT="RATING_SUBMIT";
    public static final String RATING_NEVER="RATING_NEVER";
    public static final String RATING_NOT_NOW="RATING_NOT_NOW";
    public static final String EXIT_APP="EXIT_APP";
    public static final String SKIP_CLICKED="SKIP_CLICKED";
}
