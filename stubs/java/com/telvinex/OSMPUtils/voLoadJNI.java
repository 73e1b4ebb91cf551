/*
 * Stand-in for the player SDK's native-library loader (com.telvinex.OSMPUtils.voLoadJNI).
 * The stand-in SDK has no native product libraries, so there is nothing to load: loadProductLib
 * only logs the request and returns true.
 */
package com.telvinex.OSMPUtils;

public class voLoadJNI {

    public static boolean loadProductLib(String libPath, String libName) {
        voLog.i("voLoadJNI", "no native library to load for " + libName + " (path " + libPath + ")");
        return true;
    }
}
