/*
 * Keeps one SharedPreferences and one Editor in static fields, so every caller in the process
 * reads and writes the same store. Typed save methods put one value and call apply(), which
 * updates the in-memory values at once and writes to disk in the background, so a read right after
 * a save sees the new value. The JSON helpers read the whole map under one key, change one entry
 * and save the entire map back as a string. loadJsonMap and initPreferences set up storage from a
 * Context without recording it, so the other methods still need init().
 */
package com.gallebex.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gallebex.android.utils.GsonUtils;
import com.gallebex.android.utils.JsonHashMap;
import com.gallebex.android.utils.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Static wrapper over one SharedPreferences file named "GalleBex"; init() must run once with a
 * Context before most methods, or NotInitializedException is thrown.
 */
@SuppressWarnings("unused")
public class PreferenceManager {
    /**
     * Set by init() or initPreferences(); every read and write goes through these two shared
     * instances.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private static final String TAG = PreferenceManager.class.getSimpleName();
    /**
     * Unchecked, so callers need not declare it.
     */
    static class NotInitializedException extends RuntimeException {
        public NotInitializedException() {
            super("PreferenceManager not initialized. Use PreferenceManager.init(this) in your application");
        }
    }

    /**
     * Returns null for a missing or empty string; otherwise it parses the stored text into a
     * JsonHashMap.
     */
    public static JsonHashMap getJsonMap(String key) {
        checkInitialized();
        String jsonText = preferences.getString(key, null);
        return !TextUtils.isEmpty(jsonText) ? new JsonHashMap(jsonText) : null;
    }

    /**
     * Unlike getJsonMap, this skips checkInitialized and needs only the given Context, which must
     * not be null.
     */
    public static JsonHashMap loadJsonMap(String key, Context con) {
        JsonHashMap jsonText = null;

        Log.d("download", " before ensure init");

        initPreferences(con);
        Log.d("download", "after ensure inti .. ");
        String jText = preferences.getString(key, null);

        if (!TextUtils.isEmpty(jText)) {
            Log.d("download", " SHARED PREFERENCED UPDATED READY TO FETCH .. " + jText);
            jsonText = new JsonHashMap(jText);
        }
        return jsonText;
    }

    /**
     * Any parse failure is swallowed, so a missing key, an empty string and unparsable text all
     * give null.
     */
    public static <T> T getObject(String key, Class<T> classType) {
        checkInitialized();
        String jsonText = preferences.getString(key, null);
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                return GsonUtils.convertToObject(jsonText, classType);
            } catch (Exception x) {

            }
        }
        return null;
    }

    /**
     * Only a missing context throws, and context is set only by init().
     */
    private static void checkInitialized() throws NotInitializedException {
        if (context == null) {
            throw new NotInitializedException();
        }
        if (editor == null || preferences == null) {
            init(context);
        }
    }

    private static Context context = null;

    /**
     * Only the first call takes effect; later calls, even with another Context, leave the stored
     * context and preferences as they are. The application context is kept instead of ctx, so the
     * static field never holds an Activity.
     */
    public static void init(Context ctx) {
        if (ctx == null) {
            throw new NullPointerException("PreferenceManager.init called will null context");
        }
        if (context == null) {
            context = ctx.getApplicationContext();
            preferences = context.getSharedPreferences("GalleBex", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }

    }

    public static void saveInt(String key, int value) {
        checkInitialized();
        editor.putInt(key, value);
        editor.apply();
        Log.i(TAG, "save(" + key + "," + value + ")");
    }

    public static void saveLong(String key, long l) {
        checkInitialized();
        editor.putLong(key, l);
        editor.apply();
        Log.i(TAG, "save(" + key + "," + l + ")");
    }


    public static void saveString(String key, String value) {
        checkInitialized();
        editor.putString(key, value);
        editor.apply();
        Log.i(TAG, "save(" + key + "," + value + ")");
    }

    /**
     * Reads, changes and writes the whole map. For example, a map holding items "a" and "b" gets
     * "c" added, and all three are saved back as one string under key.
     */
    public static void saveJsonEntry(String key, String itemKey, String value) {
        JsonHashMap jMap = getJsonMap(key);
        if (jMap == null) {
            jMap = new JsonHashMap();
        }
        jMap.put(itemKey, value);
        saveString(key, jMap.toString());
    }

    public static void saveStringSet(String key, Set<String> values) {
        checkInitialized();
        editor.putStringSet(key, values);
        editor.apply();
        Log.i(TAG, "save(" + key + "," + values.toString() + ")");
    }

    public static void saveBoolean(String key, boolean val) {
        checkInitialized();

        editor.putBoolean(key, val);
        editor.apply();
        Log.i(TAG, "save(" + key + "," + val + ")");
    }

    // Sets up the preferences from the given context without init(), e.g. when running in a service
    private static void initPreferences(Context con) throws NotInitializedException {
        if (con == null) {
            Log.d("download", "context is null ");
            throw new NotInitializedException();
        }
        if ((editor == null || preferences == null)) {
            preferences = con.getSharedPreferences("GalleBex", Context.MODE_PRIVATE);
            Log.d("shared", " shared preferences for service" + preferences);
            editor = preferences.edit();
            Log.d("shared", "ensureinit in shared preferences for service");
        }
    }


    /**
     * getStringSet gives null when the key is absent, so a new set is started. Adding a value that
     * is already present leaves the set unchanged, but the set is still saved.
     */
    public static void addToStringSet(String key, String value) {
        checkInitialized();
        Set<String> set = getStringSet(key);
        if (set == null)
            set = new LinkedHashSet<>();
        else
            // the stored set must not be modified in place
            set = new LinkedHashSet<>(set);
        set.add(value);
        saveStringSet(key, set);
    }


    /**
     * Returns false when the key is absent.
     */
    public static boolean getBoolean(String key) {
        checkInitialized();
        Log.i(TAG, "getBoolean(" + key + ")");
        return preferences.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean bValue) {
        checkInitialized();
        Log.i(TAG, "getBoolean(" + key + ")");
        return preferences.getBoolean(key, bValue);
    }

    /**
     * An absent key reads as 0, as an absent long does in getLong.
     */
    public static int getInt(String key) {
        checkInitialized();
        Log.i(TAG, "getInt(" + key + ")");
        return preferences.getInt(key, 0);
    }

    /**
     * Writes back only when the map exists and contains itemKey, so removing an absent entry
     * leaves preferences untouched.
     */
    public static void removeJsonEntry(String key, String itemKey) {

        JsonHashMap jMap = getJsonMap(key);
        if (null != jMap && jMap.containsKey(itemKey)) {
            Log.d("download", "Json hasmap size before threeDotsLayout: " + jMap.size());
            jMap.remove(itemKey);
            saveString(key, jMap.toString());
            Log.d("download", "Json hasmap size after threeDotsLayout: " + jMap.size());

        }
    }

    public static long getLong(String key) {
        checkInitialized();
        Log.i(TAG, "getLong(" + key + ")");
        return preferences.getLong(key, 0L);
    }

    public static String getString(String key, String defValue) {
        checkInitialized();
        Log.i(TAG, "getString(" + key + "," + defValue + ")");
        return preferences.getString(key, defValue);
    }

    /**
     * Returns the stored set itself, or null when the key is absent. Callers copy it before
     * changing it, as addToStringSet does.
     */
    public static Set<String> getStringSet(String key) {
        checkInitialized();
        Log.i(TAG, "getStringSet(" + key + ")");
        return preferences.getStringSet(key, null);
    }


}
