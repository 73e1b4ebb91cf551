/*
 * Offers Android-style logging methods under the same names; every body is empty, so calls through
 * this class produce no output.
 */
package com.gallebex.android.utils;

public class Log {

    public static void i(String TAG, String msg) {

    }

    public static void e(String TAG, String msg) {

    }

    public static void e(String TAG, Exception ex) {

    }

    public static void e(String TAG, String msg, Exception ex) {

    }

    public static void e(Exception ex) {

    }

    public static void v(String TAG, String msg) {

    }

    public static void w(String TAG, String msg) {

    }

    public static void d(String TAG, String msg) {

    }
}
