/*
 * Stand-in for the prefcompat preference-store library (not served by any registry): named
 * stores, each one SharedPreferences file of the same name.
 */
package com.prefcompat.store.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PrefsRegistry {
    private static final Map<String, PrefsStore> stores = new HashMap<>();
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        stores.clear();
    }

    public static synchronized PrefsStore getStore(String name) {
        PrefsStore store = stores.get(name);
        if (store == null) {
            store = new PrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            stores.put(name, store);
        }
        return store;
    }
}
