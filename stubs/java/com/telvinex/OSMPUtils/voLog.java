/*
 * Stand-in for the player SDK's log helper (com.telvinex.OSMPUtils.voLog): writes to
 * android.util.Log. A message given with arguments is a format string (%s, %d).
 */
package com.telvinex.OSMPUtils;

import android.util.Log;

public class voLog {

    private static String text(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(msg);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, text(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, text(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, text(msg, args));
    }
}
