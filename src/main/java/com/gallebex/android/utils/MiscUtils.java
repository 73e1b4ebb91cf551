/*
 * Small helpers: capitalising a string, and saving the app version and a screen density bucket
 * into AppPreferences.
 */
package com.gallebex.android.utils;

import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.prefs.AppPreferences;

public class MiscUtils {

    public static String Capitalize(String str) {
        // An empty string throws StringIndexOutOfBoundsException and null throws
        // NullPointerException.
        String capStr = str.substring(0, 1).toUpperCase() + str.substring(1);
        return capStr;
    }

    public static void getVersion(AppCompatActivity context) {
        PackageManager manager = context.getPackageManager();
        try {
            AppPreferences.setVersion(manager.getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setScreenDpi(BaseActivity activity) {
        String dir = "mdpi";
        // Buckets by density: e.g. 1.5 gives hdpi and 2.75 gives xxhdpi. Above 4.0 no branch
        // matches, so the default mdpi is stored.
        float scale = activity.getResources().getDisplayMetrics().density;
        if (scale <= 1.0) {
            dir = "mdpi";
        } else if (scale > 1.0 && scale <= 1.5) {
            dir = "hdpi";
        } else if (scale > 1.5 && scale <= 2.0) {
            dir = "xhdpi";
        } else if (scale > 2.0 && scale <= 4.0) {
            dir = "xxhdpi";
        }
        AppPreferences.setScreenDpi(dir.toLowerCase());
    }
}
