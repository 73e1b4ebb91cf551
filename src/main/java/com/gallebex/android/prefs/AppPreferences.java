/*
 * Wraps a private SharedPreferences file named "GalleBex" in a PrefsStore and offers typed static
 * getters and setters over fixed keys, so the rest of the app can read and write settings without
 * holding a store. The constructor must run with a non-null Context before any static accessor
 * that uses currentPrefs, because that field stays null until the first construction fills it and
 * calls PrefsRegistry.init. Lists are kept as single strings in Arrays.toString form and pass
 * through getStringList and saveStringList, which deduplicate with a HashSet and so do not keep
 * insertion order. Some values go through PreferenceManager or named PrefsRegistry stores instead
 * of currentPrefs, and setPresentPack also moves a push topic subscription.
 */
package com.gallebex.android.prefs;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prefcompat.store.base.PrefsRegistry;
import com.prefcompat.store.base.PrefsStore;
import com.gallebex.android.utils.JsonHashMap;
import com.gallebex.android.utils.Log;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AppPreferences {
    private static final String TAG = AppPreferences.class.getSimpleName();

    /**
     * Cache of stores by preference file name; the shown code only puts the "GalleBex" store in
     * it, and a non-null map marks that first-time setup has already run.
     */
    private static HashMap<String, PrefsStore> prefsByName;
    /**
     * Store behind most static accessors; it is shared by all instances and is set only in the
     * constructor.
     */
    private static PrefsStore currentPrefs;
    public static boolean trackingEnabled = true;
    public static boolean syncEnabled = true;


    /**
     * Only the first construction creates the "GalleBex" store and calls PrefsRegistry.init;
     * later constructions just reselect the cached store and never reinitialise the registry.
     */
    public AppPreferences(Context context) {
        // A null Context is rejected before the cache is consulted, so it fails even after setup
        // has run.
        if (context == null) {
            throw new NullPointerException("PrefCompat.init called will null context");
        } else if (prefsByName != null) {
            if (prefsByName.containsKey("GalleBex")) {
                currentPrefs = prefsByName.get("GalleBex");
            }
        } else {
            // MODE_PRIVATE keeps the file readable only by this app.
            currentPrefs = new PrefsStore(context.getSharedPreferences("GalleBex", Context.MODE_PRIVATE));
            prefsByName = new HashMap<>();
            prefsByName.put("GalleBex", currentPrefs);
            // Registry setup happens only here, so the named stores reached later through
            // PrefsRegistry.getStore depend on at least one construction having taken this branch.
            PrefsRegistry.init(context);
        }
    }

    public static void setRefreshKeys(boolean refresh) {
        currentPrefs.putBoolean("REFRESH_KEYS", refresh);
    }

    public static boolean isAnswerTrialUser() {
        return currentPrefs.getBoolean("ANSWER_TRIAL_USER", false);
    }

    public static void setAnswerTrialUser(boolean value) {
        currentPrefs.putBoolean("ANSWER_TRIAL_USER", value);
    }

    public static boolean isAnswerPaidUser() {
        return currentPrefs.getBoolean("ANSWER_PAID_USER", false);
    }

    public static void setAnswerPaidUser(boolean value) {
        currentPrefs.putBoolean("ANSWER_PAID_USER", value);
    }

    public static void setScreenDpi(String value) {
        currentPrefs.putString("SCREEN_DPI", value);
    }

    public static String getScreenDpi() {
        return currentPrefs.getString("SCREEN_DPI", "");
    }

    public static void setMsisdn(String value) {

        Log.e(TAG, "Dev >>> AppPref msisdn : " + value);
        currentPrefs.putString("MSISDN", value);

    }

    public static String getMsisdn() {
        return currentPrefs.getString("MSISDN", null);
    }

    public static void setMsisdnAlias(String value) {
        currentPrefs.putString("MSISDN_ALIAS", value);
    }

    public static String getMsisdnAlias() {
        return currentPrefs.getString("MSISDN_ALIAS", null);
    }

    public static boolean isProductIdPresent() {
        return currentPrefs.getBoolean("PRODUCT_ID_PRESENT", false);
    }

    public static void setProductIdPresent(Boolean value) {
        // Only true is ever written, so once the flag is stored as true this setter cannot clear
        // it; a false call leaves the stored value as it was.
        if (value)
            currentPrefs.putBoolean("PRODUCT_ID_PRESENT", value);
    }

    public static void setPaVerified(Boolean value) {
        currentPrefs.putBoolean("PAVerified", value);
    }

    public static boolean isPaVerified() {
        return currentPrefs.getBoolean("PAVerified", false);
    }

    public static void setPaLoginWithNetwork(Boolean value) {
        currentPrefs.putBoolean("PALoginWithNetwork", value);
    }

    public static boolean isPaLoginWithNetwork() {
        return currentPrefs.getBoolean("PALoginWithNetwork", false);
    }

    public static void setValidity(int value) {
        currentPrefs.putInt("VALIDITY", value);
    }

    public static void setPushNotification(boolean value) {
        currentPrefs.putBoolean("PUSH_NOTIFICATION", value);
    }

    public static boolean isPushNotification() {
        // Defaults to true, so push counts as on until it is explicitly set otherwise.
        return currentPrefs.getBoolean("PUSH_NOTIFICATION", true);
    }

    public static void setOperatorBillingStatus(boolean value) {
        currentPrefs.putBoolean("OPERATOR_BILLING_STATUS", value);
    }

    public static void setOperatorName(String value) {
        currentPrefs.putString("OPERATOR_NAME", value);
    }

    public static String getOperatorName() {
        // Read with the one-argument getString, so an unset key yields PrefsStore's own default
        // rather than one chosen here; the other one-argument reads in this class behave the same
        // way.
        return currentPrefs.getString("OPERATOR_NAME");
    }

    public static void setOperatorCode(String value) {
        currentPrefs.putString("OPERATOR_CODE", value);
    }

    public static String getOperatorCode() {
        return currentPrefs.getString("OPERATOR_CODE");
    }

    public static void setRegisteredUser(boolean flag) {
        currentPrefs.putBoolean("REGISTERED_USER", flag);
    }

    public static boolean isRegisteredUser() {
        return currentPrefs.getBoolean("REGISTERED_USER", false);
    }

    public static void setSignedUp(boolean flag) {
        currentPrefs.putBoolean("SIGNED_UP", flag);
    }

    public static void setSpNumOfAccess(int value) {
        currentPrefs.putInt("SP_NUM_OF_ACCESS", value);
    }

    public static int getSpNumOfAccess() {
        // A stored -1 is reported as 0: -1 gives 0 and 3 gives 3. The value is read from the store
        // twice.
        return currentPrefs.getInt("SP_NUM_OF_ACCESS") == -1 ? 0 : currentPrefs.getInt("SP_NUM_OF_ACCESS");
    }

    public static void setAppStartTime(long value) {
        currentPrefs.putLong("APP_START_TIME", value);
    }

    public static long getAppStartTime() {
        return currentPrefs.getLong("APP_START_TIME");
    }

    public static void setAppStopTime(long value) {
        currentPrefs.putLong("APP_STOP_TIME", value);
    }

    public static long getAppStopTime() {
        return currentPrefs.getLong("APP_STOP_TIME");
    }

    public static void setCrackerCountTime(long value) {
        currentPrefs.putLong("CRACKER_COUNT_TIME", value);
    }

    public static long getCrackerCountTime() {
        return currentPrefs.getLong("CRACKER_COUNT_TIME");
    }

    public static void setSubProdId(int value) {
        currentPrefs.putInt("SUB_PROD_ID", value);
    }

    public static int getSubProdId() {
        return currentPrefs.getInt("SUB_PROD_ID", 0);
    }

    public static int getPaybackPopupShowTime() {
        return currentPrefs.getInt("PAYBACK_POPUP_SHOW_TIME");
    }

    public static void setPaybackPopupShowTime(int value) {
        currentPrefs.putInt("PAYBACK_POPUP_SHOW_TIME", value);
    }

    public static void setWebUrl(String value) {
        currentPrefs.putString("WEB_URL", value);
    }

    public static void setVideoQuality(String value) {
        currentPrefs.putString("VIDEO QAULITY", value);
    }

    public static void setInboxShow(boolean flag) {
        currentPrefs.putBoolean("INBOX_SHOW", flag);
    }

    public static boolean isInboxShow() {
        // Read with getFlag rather than getBoolean with an explicit default, so an unset key
        // yields whatever PrefsStore.getFlag returns; the other getFlag readers below follow the
        // same rule.
        return currentPrefs.getFlag("INBOX_SHOW");
    }

    public static void setBrowsedLanguages(String value) {
        currentPrefs.putString("BROWSED_LANGUAGES", value);
    }

    public static void setFacebookLogin(boolean flag) {
        currentPrefs.putBoolean("FACEBOOK_LOGIN", flag);
    }

    public static boolean isFacebookLogin() {
        return currentPrefs.getFlag("FACEBOOK_LOGIN");
    }

    public static void setFbDialog(boolean value) {
        currentPrefs.putBoolean("FB_DIALOG", value);
    }

    public static boolean isFbDialogShown() {
        return currentPrefs.getFlag("FB_DIALOG");
    }

    public static void setDismissPaybackBanner(boolean value) {
        currentPrefs.putBoolean("DISMISS_PAYBACK_BANNER", value);
    }

    public static boolean isDismissPaybackBanner() {
        return currentPrefs.getFlag("DISMISS_PAYBACK_BANNER");
    }

    public static void setCountryCode(String value) {
        currentPrefs.putString("COUNTRY_CODE", value);
    }

    public static void setCountryName(String value) {
        currentPrefs.putString("COUNTRY_NAME", value);
    }

    public static void setCountryDialCode(String value) {
        currentPrefs.putString("COUNTRY_DIAL_CODE", value);
    }

    public static String getCountryDialCode() {
        return currentPrefs.getString("COUNTRY_DIAL_CODE", "91");
    }

    public static String getCountryCode() {
        return currentPrefs.getString("COUNTRY_CODE", null);
    }

    public static void setCityName(String value) {
        // Null or empty input is ignored, and any earlier city stays in place.
        if (!TextUtils.isEmpty(value)) {
            currentPrefs.putString("CITY_NAME", value);
        }
    }

    public static String getCityName() {
        return currentPrefs.getString("CITY_NAME", null);
    }

    public static void setDefaultLanguage(String value) {
        // Browsed languages are a plain comma-joined string, not the bracketed list form. A value
        // is appended only when it is not already a case-insensitive substring: "Hindi" plus
        // "tamil" becomes "Hindi,tamil", while "HINDI" leaves it unchanged.
        if (getBrowsedLanguages() != null && value != null && !getBrowsedLanguages().toUpperCase().contains(value.toUpperCase()))
            setBrowsedLanguages(getBrowsedLanguages() + "," + value);
        else if (getBrowsedLanguages() == null)
            setBrowsedLanguages(value);
        // The default is stored lower-cased, so value must be non-null here because toLowerCase is
        // called on it.
        currentPrefs.putString("DEFAULT_LANGUAGE", value.toLowerCase());
    }

    public static String getDefaultLanguage() {
        return currentPrefs.getString("DEFAULT_LANGUAGE");
    }

    public static String getBrowsedLanguages() {
        return currentPrefs.getString("BROWSED_LANGUAGES");
    }

    public static void setLanguageNames(ArrayList<String> languageName) {
        // Replaces the stored list outright; duplicates collapse and order is not kept.
        saveStringList("LANGUAGE_NAMES", languageName);
    }

    public static ArrayList<String> getLanguageNames() {
        return getStringList("LANGUAGE_NAMES");
    }

    private static void saveStringList(String key, ArrayList<String> values) {
        // The old list is read and then cleared, so the result holds only the new values; a null
        // old list just starts an empty one.
        ArrayList<String> uniqueValues = getStringList(key);
        if (uniqueValues == null) {
            uniqueValues = new ArrayList<>();
        }
        uniqueValues.clear();
        uniqueValues.addAll(values);
        String[] valueItems = uniqueValues.toArray(new String[uniqueValues.size()]);
        Log.e(TAG, " valueItems :" + valueItems);
        // The HashSet removes duplicates, and its iteration order decides the stored order, so the
        // list may come back reordered.
        Set<String> uniqueValueSet = new HashSet<>(Arrays.asList(valueItems));
        String[] uniqueValueItems = uniqueValueSet.toArray(new String[uniqueValueSet.size()]);
        Log.e(TAG, " uniqueValueItems :" + uniqueValueItems);
        // Arrays.toString writes the "[a, b]" form that getStringList parses back.
        currentPrefs.putString(key, Arrays.toString(uniqueValueItems));
    }

    private static void appendToStringList(String key, String value) {
        ArrayList<String> uniqueValues = getStringList(key);
        if (uniqueValues == null) {
            uniqueValues = new ArrayList<>();
        }
        // Adds to the current contents, then deduplicates: with [1, 2] stored, appending 2 still
        // leaves two items and appending 3 gives three, in set order.
        uniqueValues.add(value);
        String[] valueItems = uniqueValues.toArray(new String[uniqueValues.size()]);
        Set<String> uniqueValueSet = new HashSet<>(Arrays.asList(valueItems));
        String[] uniqueValueItems = uniqueValueSet.toArray(new String[uniqueValueSet.size()]);
        currentPrefs.putString(key, Arrays.toString(uniqueValueItems));
    }

    private static void removeFromStringList(String key, String value) {
        ArrayList<String> uniqueValues = getStringList(key);
        // Nothing is written when no list is stored or when it is empty.
        if (uniqueValues != null && !uniqueValues.isEmpty()) {
            for (int i = 0; i < uniqueValues.size(); i++) {
                // Entries are compared after trimming, and blank entries are dropped in the same
                // pass.
                if (uniqueValues.get(i).trim().equals(value) || TextUtils.isEmpty(uniqueValues.get(i).trim())) {
                    uniqueValues.remove(i);
                }
            }
            String[] valueItems = uniqueValues.toArray(new String[uniqueValues.size()]);
            Set<String> uniqueValueSet = new HashSet<>(Arrays.asList(valueItems));
            String[] uniqueValueItems = uniqueValueSet.toArray(new String[uniqueValueSet.size()]);
            currentPrefs.putString(key, Arrays.toString(uniqueValueItems));
        }
    }

    // Clears a stored list by writing a null value under its key
    private static void removeKey(String key) {
        currentPrefs.putString(key, null);
    }

    @Nullable
    private static ArrayList<String> getStringList(String key) {
        ArrayList<String> displayItems = null;
        String displayItemsString = currentPrefs.getString(key, null);
        // An absent or empty stored string yields null, not an empty list, so callers must check
        // for null.
        if (!TextUtils.isEmpty(displayItemsString)) {
            // Lists are stored in Arrays.toString form, so strip brackets and spaces before splitting
            String[] valueItems = displayItemsString.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "").split(",");
            // All spaces are removed and commas split items, so values that hold spaces, commas or
            // brackets come back altered: "[New York, Pune]" reads back as NewYork and Pune.
            Set<String> uniqueValueSet = new HashSet<>(Arrays.asList(valueItems));
            String[] uniqueValueItems = uniqueValueSet.toArray(new String[uniqueValueSet.size()]);
            Log.e("AppPreference", "uniqueVales :" + uniqueValueItems.length + "values :" + displayItemsString);
            displayItems = new ArrayList<>(Arrays.asList(uniqueValueItems));
        }

        return displayItems;
    }


    public static void addReferralContact(String value) {
        ArrayList<String> referralContacts = getReferralContacts();
        if (referralContacts == null) {
            referralContacts = new ArrayList<>();
        }
        // saveStringList deduplicates, so adding a contact that is already present leaves the
        // stored set unchanged.
        referralContacts.add(value);
        for (String item : referralContacts) {
            Log.e("AppPreferences", "saveReferContact  :" + item);
        }
        saveStringList("CONTACT_REFERAL", referralContacts);
        Log.e("AppPreference", "saveReferContact  :" + referralContacts.size());
    }

    public static void removeReferralContact(String value) {
        Log.e("AppPreferences", "removeReferalContact");
        ArrayList<String> referralContacts = getReferralContacts();
        if (referralContacts != null && referralContacts.size() > 0) {
            // Writes only when the contact is present; it is matched with equals against the
            // parsed, space-stripped strings.
            if (referralContacts.contains(value)) {
                referralContacts.remove(value);
                saveStringList("CONTACT_REFERAL", referralContacts);
            }
        }
    }

    public static boolean isInReferralContacts(String value) {
        ArrayList<String> referralContacts = getReferralContacts();
        // A missing list counts as empty, so the answer is false.
        ArrayList<String> referralContactList = referralContacts != null ? referralContacts : new ArrayList<String>();
        return referralContactList.contains(value);
    }

    @Nullable
    public static ArrayList<String> getReferralContacts() {
        return getStringList("CONTACT_REFERAL");
    }

    public static void addFavouriteStar(String value) {
        ArrayList<String> favouriteStars = getFavouriteStars();
        if (favouriteStars == null) {
            favouriteStars = new ArrayList<>();
        }
        favouriteStars.add(value);
        for (String item : favouriteStars) {
            Log.e("AppPreferences", "setFavouriteStar favouriteStars :" + item);
        }
        // Follows the same add-then-deduplicate path as the referral contacts, under its own key.
        saveStringList("FAVOURITE_STAR", favouriteStars);
        Log.e("AppPreference", "favourite stars :" + favouriteStars.size());
    }

    public static void removeFavouriteStar(String value) {
        Log.e("AppPreferences", "removeFavouriteStar");
        ArrayList<String> favouriteStars = getFavouriteStars();
        if (favouriteStars != null && favouriteStars.size() > 0) {
            if (favouriteStars.contains(value)) {
                favouriteStars.remove(value);
                saveStringList("FAVOURITE_STAR", favouriteStars);
            }
        }
    }

    public static boolean isInFavouriteStars(String value) {
        ArrayList<String> favouriteStars = getFavouriteStars();
        // A missing list is treated as empty.
        favouriteStars = favouriteStars != null ? favouriteStars : new ArrayList<>();
        return favouriteStars.contains(value);
    }

    @Nullable
    public static ArrayList<String> getFavouriteStars() {
        return getStringList("FAVOURITE_STAR");
    }

    public static boolean trackNotification(int value) {
        // Keeps a set of notification ids and returns true only for an id not seen before.
        ArrayList<String> notificationTracks = getStringList("NOTIFICATION_TRACK");
        boolean doShow = true;
        // An id already in the tracked list returns false, and nothing is written.
        if (notificationTracks != null && !notificationTracks.isEmpty() && notificationTracks.contains(String.valueOf(value))) {
            doShow = false;
        } else {
            // A new id is appended first; the size test below uses the list as it was read before
            // this append.
            appendToStringList("NOTIFICATION_TRACK", String.valueOf(value));
            // Once more than 10 ids were tracked, the key is cleared and only the current id is
            // kept: with 11 stored and 42 arriving, the list becomes [42].
            if (notificationTracks != null && notificationTracks.size() > 10) {
                removeKey("NOTIFICATION_TRACK");
                appendToStringList("NOTIFICATION_TRACK", String.valueOf(value));
            }
        }
        return doShow;
    }

    public static void addRecentlyWatched(String value) {
        ArrayList<String> recentlyWatchedList = getRecentlyWatchedList();
        if (recentlyWatchedList == null) {
            recentlyWatchedList = new ArrayList<>();
        }
        recentlyWatchedList.add(value);
        for (String item : recentlyWatchedList)
            Log.e("AppPreferences", "Recently Watched Movie :" + item);
        // saveStringList deduplicates and reorders the items, so the stored list does not record
        // viewing order.
        saveStringList("RECENTLY_WATCHED_LIST", recentlyWatchedList);
    }

    public static void removeRecentlyWatched(String value) {
        Log.e("AppPreferences", "removeRECENTLY_WATCHED_LIST");
        ArrayList<String> recentlyWatchedList = getRecentlyWatchedList();
        if (recentlyWatchedList != null && recentlyWatchedList.size() > 0) {
            if (recentlyWatchedList.contains(value)) {
                recentlyWatchedList.remove(value);
                saveStringList("RECENTLY_WATCHED_LIST", recentlyWatchedList);
            }
        }
    }

    @Nullable
    public static ArrayList<String> getRecentlyWatchedList() {
        return getStringList("RECENTLY_WATCHED_LIST");
    }

    @Nullable
    public static ArrayList<String> getUnUpdatedSharedMovies() {
        return getStringList("UN_UPDATED_SHARED_MOVIE");
    }

    public static void addUnUpdatedSharedMovie(String value) {
        // Goes straight through appendToStringList, so the value joins the stored set and
        // duplicates collapse.
        appendToStringList("UN_UPDATED_SHARED_MOVIE", value);
    }

    public static void removeUnUpdatedSharedMovie(String value) {
        // Any blank entries found while removing are dropped as well.
        removeFromStringList("UN_UPDATED_SHARED_MOVIE", value);
    }

    public static void setMobioticsToken(String token) {
        currentPrefs.putString("MOBIOTICS_TOKEN", token);
    }

    public static String getMobioticsToken() {
        return currentPrefs.getString("MOBIOTICS_TOKEN", null);
    }

    public static void setMobioticsTokenExpiry(String expiry) {
        currentPrefs.putString("MOBIOTICS_TOKEN_EXPIRY", expiry);
    }

    public static String getMobioticsTokenExpiry() {
        return currentPrefs.getString("MOBIOTICS_TOKEN_EXPIRY", null);
    }

    // Moves the push topic subscription from the previous pack to the new one
    public static void setPresentPack(String value) {
        Log.e(TAG, "setPresentPack:" + value);
        // Runs only when no pack is stored or the pack changes; repeating the current value
        // subscribes to nothing and writes nothing.
        if (TextUtils.isEmpty(getPresentPack()) || !getPresentPack().equals(value)) {
            String previousPack = getPresentPack();
            // The topic is built from the upper-cased value, so "gold" gives
            // "/topics/FF_SUBSCRIPTION_GOLD"; value must be non-null.
            String newTopic = String.format("/topics/%s", String.format("FF_%s", "SUBSCRIPTION_" + value.toUpperCase()));
            Log.e(TAG, "channel:" + newTopic);
            FirebaseMessaging.getInstance().subscribeToTopic(newTopic);
            // The first pack stored has no previous topic to leave.
            if (!TextUtils.isEmpty(previousPack)) {
                String previousTopic = String.format("/topics/%s", String.format("FF_%s", "SUBSCRIPTION_" + previousPack.toUpperCase()));
                FirebaseMessaging.getInstance().unsubscribeFromTopic(previousTopic);
            }
            // Stored last, after previousPack was read, so the old topic name is still known when
            // unsubscribing.
            currentPrefs.putString("PRESENT_PACK", value);
        }
    }

    public static String getPresentPack() {
        return currentPrefs.getString("PRESENT_PACK", "");
    }

    public static int getRemainingSubscriptionDays() {
        // -1 is returned when nothing is stored, and the previous-count getter below uses the same
        // default.
        return currentPrefs.getInt("REMAINING_SUBSCRIPTION_DAYS", -1);
    }

    public static int getPrevRemainingSubscriptionDays() {
        return currentPrefs.getInt("PREV_REMAINING_SUBSCRIPTION_DAYS", -1);
    }

    public static void setPrevRemainingSubscriptionDays(Integer value) {
        currentPrefs.putInt("PREV_REMAINING_SUBSCRIPTION_DAYS", value);
    }

    public static void setRemainingSubscriptionDays(Integer value) {
        currentPrefs.putInt("REMAINING_SUBSCRIPTION_DAYS", value);
    }

    public static void setVersion(String value) {
        currentPrefs.putString("VERSION", value);
    }

    public static String getVersion() {
        return currentPrefs.getString("VERSION");
    }

    /**
     * Generic int access on the shared store, for keys that have no named accessor.
     */
    public static void setIntValue(String key, int value) {
        currentPrefs.putInt(key, value);
    }

    public static int getIntValue(String key, int defaultValue) {
        return currentPrefs.getInt(key, defaultValue);
    }

    public static boolean isForceDownloadTokenFirstTime() {
        return currentPrefs.getFlag("FORCE_DOWNLOAD_TOKEN_FIRST_TIME");
    }

    public static void setForceDownloadTokenFirstTime(boolean value) {
        currentPrefs.putBoolean("FORCE_DOWNLOAD_TOKEN_FIRST_TIME", value);
    }

    public static void setNewContentId(String value) {
        // Null or empty ids are ignored, so the last stored id survives.
        if (value == null || TextUtils.isEmpty(value)) {
            return;
        }
        currentPrefs.putString("NEW_CONTENT_ID", value);
    }

    public static void setNewStarId(String value) {
        currentPrefs.putString("NEW_STAR_ID", value);
    }

    public static void setNewSceneId(String value) {
        currentPrefs.putString("NEW_SCENE_ID", value);
    }

    public static void setNewSongId(String value) {
        currentPrefs.putString("NEW_SONG_ID", value);
    }


    public static String getNewContentId() {
        return currentPrefs.getString("NEW_CONTENT_ID");
    }

    public static String getNewStarId() {
        return currentPrefs.getString("NEW_STAR_ID");
    }

    public static String getNewSceneId() {
        return currentPrefs.getString("NEW_SCENE_ID");
    }

    public static String getNewSongId() {
        return currentPrefs.getString("NEW_SONG_ID");
    }

    public static void setNewStartTimeText(String timeText) {
        currentPrefs.putString("NEW_START_TIME_TEXT", timeText);
    }

    /**
     * Writes an int under "NEW_START_TIME"; setNewStartTimeText keeps its string under a separate
     * key.
     */
    public static void setNewStartTime(int startTime) {
        currentPrefs.putInt("NEW_START_TIME", startTime);
    }

    public static int getNewStartTime() {
        return currentPrefs.getInt("NEW_START_TIME", 0);
    }

    public static String getInstallReferrerSource() {
        return currentPrefs.getString("INSTALL_REFERRER_SOURCE", "N.A");
    }

    public static void setInstallReferrerSource(String install_referrer_source) {
        currentPrefs.putString("INSTALL_REFERRER_SOURCE", install_referrer_source);
    }

    public static boolean isLandingTimerSet() {
        // Stored through PreferenceManager rather than currentPrefs, like the profile name and the
        // movie maps below.
        return PreferenceManager.getBoolean("LANDING_TIMER", false);
    }

    public static void setLandingTimer(boolean display) {
        PreferenceManager.saveBoolean("LANDING_TIMER", display);
    }

    public static void setProfileUserName(String profileUserName) {
        PreferenceManager.saveString("PROFILE_USER_NAME", profileUserName);
    }

    /**
     * An instance method, unlike its static setter, so callers need an AppPreferences object to
     * read the name.
     */
    public String getProfileUserName() {
        return PreferenceManager.getString("PROFILE_USER_NAME", null);
    }

    public static void setGcmToken(String token) {
        // A null token is ignored, and the last stored one is kept.
        if (token != null) {
            currentPrefs.putString("GCM_TOKEN", token);
        }
    }

    public static String getGcmToken() {
        return currentPrefs.getString("GCM_TOKEN", null);
    }


    public static void addDownloadCompletedMovie(String movieId, long length) {
        // Each map entry is keyed by movie id, with the length stored as its decimal string: id
        // "m1" with 5242880 gives the entry "m1" → "5242880".
        PreferenceManager.saveJsonEntry("DOWNLOAD_COMPLETED_MOVIES", movieId, String.valueOf(length));
    }

    public static void removeDownloadCompletedMovie(String movieId) {
        PreferenceManager.removeJsonEntry("DOWNLOAD_COMPLETED_MOVIES", movieId);
    }

    public static JsonHashMap getDownloadCompletedMovies() {
        return PreferenceManager.getJsonMap("DOWNLOAD_COMPLETED_MOVIES");
    }

    //For movies that are partially downloaded..
    public static void addPartialDownloadedMovie(String movieId, long length) {
        // Same shape as the completed map, under a separate key; nothing here removes a movie from
        // one map when it is added to the other.
        PreferenceManager.saveJsonEntry("PARTIAL_DOWNLOADED_MOVIES", movieId, String.valueOf(length));
    }

    public static void removePartialDownloadedMovie(String movieId) {
        PreferenceManager.removeJsonEntry("PARTIAL_DOWNLOADED_MOVIES", movieId);
    }

    public static JsonHashMap getPartialDownloadedMovies() {
        return PreferenceManager.getJsonMap("PARTIAL_DOWNLOADED_MOVIES");
    }

    //For movies that are partially watched..
    public static void addPartialWatchedMovie(String movieId, long length) {
        PreferenceManager.saveJsonEntry("PARTIAL_WATCHED_MOVIES", movieId, String.valueOf(length));
    }

    public static void removePartialWatchedMovie(String movieId) {
        PreferenceManager.removeJsonEntry("PARTIAL_WATCHED_MOVIES", movieId);
    }

    public static JsonHashMap getPartialWatchedMovies() {
        return PreferenceManager.getJsonMap("PARTIAL_WATCHED_MOVIES");
    }

    public static void setLastViewedPosition(String movieId, long position) {
        // Positions live in a separate store named "LastViewedPosition", one long per movie id;
        // the getter returns 0 for an unknown id.
        PrefsRegistry.getStore("LastViewedPosition").putLong(movieId, position);
    }

    public static long getLastViewedPosition(String movieId) {
        return PrefsRegistry.getStore("LastViewedPosition").getLong(movieId, 0L);
    }

    public static void setMoviePercentageComplete(String movieId, double percentageComplete) {
        // Percentages go in their own named store as doubles and read back as 0.0 for an unknown
        // id.
        PrefsRegistry.getStore("MOVIE_PERCENTAGE_COMPLETE").putDouble(movieId, percentageComplete);
    }

    public static double getMoviePercentageComplete(String movieId) {
        return PrefsRegistry.getStore("MOVIE_PERCENTAGE_COMPLETE").getDouble(movieId, 0.0);
    }

    public static void setScrollHeightSetCount(int scroll) {
        currentPrefs.putInt("ScrollHeightSetCount", scroll);
    }

    public static int getScrollHeightSetCount() {
        return currentPrefs.getInt("ScrollHeightSetCount", 0);
    }

    public static void setDownloadedMovies(int value) {
        currentPrefs.putInt("DOWNLOADED_MOVIES", value);
    }

    public static int getDownloadedMovies() {
        return currentPrefs.getInt("DOWNLOADED_MOVIES", 0);
    }

    public static void setNoReset(boolean value) {
        currentPrefs.putBoolean("NO_RESET", value);
    }

    public static boolean isNoReset() {
        return currentPrefs.getBoolean("NO_RESET", false);
    }

    public static void setUserJourney(String value) {
        currentPrefs.putString("USER_JOURNEY", value);
    }

    public static String getUserJourney() {
        return currentPrefs.getString("USER_JOURNEY");
    }

    public static void setWifiState(boolean value) {
        currentPrefs.putBoolean("WIFI_STATE", value);
    }

    public static boolean isWifiState() {
        return currentPrefs.getFlag("WIFI_STATE");
    }

    public static void setIntInStore(String key, String prefsKey, int value) {
        // key names the PrefsRegistry store and prefsKey the entry inside it; the getter below
        // defaults to 0.
        PrefsRegistry.getStore(key).putInt(prefsKey, value);
    }

    public static int getIntInStore(String key, String prefsKey) {
        return PrefsRegistry.getStore(key).getInt(prefsKey, 0);
    }
}
