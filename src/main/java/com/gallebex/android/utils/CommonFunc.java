package com.gallebex.android.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and path helpers of the player SDK: where its native libraries and its files live, and
 * copying or reading its asset files.
 */
public class CommonFunc {
    private static final String TAG = "CommonFunc";

    /** The folder of the app's native libraries, which the player and downloader load from. */
    public static String getApkPath(Context context) {
        // The path ends in a slash, so callers can append library file names directly.
        return context.getApplicationInfo().dataDir + "/lib/";
    }

    public static String getUserNativeLibPath(Context context) {
        return getApkPath(context);
    }

    /** The app's own files folder, where the player's asset files are copied. */
    public static String getUserPath(Context context) {
        return context.getFilesDir().getPath();
    }

    /** Copies the asset to the user path under the given name; a missing asset is logged only. */
    public static void copyfile(Context context, String assetName, String destName) {
        // The asset is opened before the output file, so a missing asset never creates or empties
        // the destination.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(getUserPath(context), destName))) {
            copy(in, out);
        } catch (IOException e) {
            Log.e(TAG, "copyfile(" + assetName + ")", e);
        }
    }

    /** The asset's bytes, or null when it cannot be read. */
    public static byte[] readAsset(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "readAsset(" + assetName + ")", e);
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 at the end; only the bytes actually read are written.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /** A bitrate in bits per second as text, e.g. 1500000 gives "1.5 Mbps". */
    public static String bitrateToString(Integer bitrate) {
        // The bitrate must not be null, as it is unboxed here. Locale.US keeps the decimal point a
        // dot on any device.
        if (bitrate >= 1000000) {
            return String.format(java.util.Locale.US, "%.1f Mbps", bitrate / 1000000f);
        }
        // Integer division truncates: 999999 gives "999 kbps".
        return String.format(java.util.Locale.US, "%d kbps", bitrate / 1000);
    }
}
