/*
 * Picks one URL from a list of poster variants by a density substring, falling back to the first
 * entry. A null or empty list gives null.
 */
package com.gallebex.android.utils;

import java.util.List;

public class ImageUtils {

    public static String getHDLandscapeImage(List<String> poster) {
        if (poster == null || poster.size() == 0) return null;
        String returnUrl = poster.get(0);
        for (String url : poster) {
            // The first match wins; e.g. [a-xxhdpi, b-mdpi] returns b-mdpi, and a list with no
            // "mdpi" entry returns its first element. A null entry throws NullPointerException.
            if (url.contains("mdpi")) {
                returnUrl = url;
                break;
            }
        }
        return returnUrl;
    }

    public static String getXHDLandscapeImage(List<String> poster) {
        if (poster == null || poster.size() == 0) return null;
        String returnUrl = poster.get(0);
        for (String url : poster) {
            if (url.contains("xxhdpi")) {
                returnUrl = url;
                break;
            }
        }
        // This call goes to the package's Log class.
        Log.d("XXHDPI", returnUrl);
        return returnUrl;
    }
}
