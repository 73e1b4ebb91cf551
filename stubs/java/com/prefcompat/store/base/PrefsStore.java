/*
 * Stand-in for the prefcompat preference-store library (not served by any registry): a typed
 * store over one SharedPreferences file, with the members the app calls.
 */
package com.prefcompat.store.base;

import android.content.SharedPreferences;

public class PrefsStore {
    private final SharedPreferences preferences;

    public PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public double getDouble(String key, double defValue) {
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(defValue)));
    }

    /** A missing text reads as empty, so callers can compare and append it unchecked. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putDouble(String key, double value) {
        putLong(key, Double.doubleToRawLongBits(value));
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
