/*
 * Converts between objects and JSON, building a fresh Gson on every call. The shared builder
 * applies @Expose separately for each direction. A field is skipped when writing if its annotation
 * has serialize false, and when reading if it has deserialize false. Fields without @Expose are
 * always included.
 */
package com.gallebex.android.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GsonUtils {
    private static final String TAG = "GsonUtils";

    public static String convertToJSON(Object model) {
        // A new Gson per call means no state is carried between conversions.
        Gson gson = getGsonBuilder().create();
        return gson.toJson(model);
    }

    public static <T> T convertToObject(String json, Class<T> cls) {
        GsonBuilder gsonBuilder = getGsonBuilder();
        gsonBuilder.setPrettyPrinting();
        return gsonBuilder.create().fromJson(json, cls);
    }

    public static <T> T convertToObject(String json, Type type) {
        GsonBuilder gsonBuilder = getGsonBuilder();
        gsonBuilder.setPrettyPrinting();
        return gsonBuilder.create().fromJson(json, type);
    }

    /**
     * Turns the JSONObject into text and parses that text; a null json throws
     * NullPointerException.
     */
    public static <T> T convertToObject(JSONObject json, Class<T> cls) {
        return convertToObject(json.toString(), cls);
    }

    private static GsonBuilder getGsonBuilder() {
        GsonBuilder b = new GsonBuilder();
        b.addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Unannotated fields return null here and are therefore kept.
                Expose s = f.getAnnotation(Expose.class);
                return s != null && !s.serialize();
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                // No class is excluded as a whole.
                return false;
            }
        });

        b.addDeserializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                Expose s = f.getAnnotation(Expose.class);
                return s != null && !s.deserialize();
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        });

        return b;
    }
}
