package com.gallebex.android.utils;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map kept in preferences as JSON text: built from that text, and written back by toString(),
 * in the order its entries were put (the queues read their first entry as the oldest).
 */
public class JsonHashMap extends LinkedHashMap<String, Object> {

    public JsonHashMap() {
    }

    public JsonHashMap(String jsonText) {
        Map<String, Object> map = GsonUtils.convertToObject(jsonText, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        // A null result leaves the map empty. Gson reads numbers into Object values as doubles, so
        // 3 comes back as 3.0.
        if (map != null) {
            putAll(map);
        }
    }

    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
