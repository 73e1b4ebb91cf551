package com.gallebex.android.utils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * A map kept in preferences as JSON text: built from that text, and written back by toString().
 */
public class JsonHashMap extends HashMap<String, Object> {

    public JsonHashMap() {
    }

    public JsonHashMap(String jsonText) {
        Map<String, Object> map = GsonUtils.convertToObject(jsonText, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        if (map != null) {
            putAll(map);
        }
    }

    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
