/*
 * Stand-in for an obfuscated library class that no library could be named for: the app only
 * fetches its instance once (AnalyticsTracker's sessionHelper) and never uses it.
 */
package b.a.a.a;

import android.content.Context;

public class a_2 {
    private static a_2 instance;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }
}
