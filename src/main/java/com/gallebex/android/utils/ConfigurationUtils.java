/*
 * Static helpers that read bundled assets, resolve the app's private data directory, build a
 * readable device name and measure the full screen size in pixels. copyFile depends on getUserPath
 * to choose where the copied asset lands, and getDeviceName depends on capitalize. The other
 * methods stand alone, and the class keeps no state beyond its log tag. Failures are logged rather
 * than thrown, so each caller gets a return value or a finished call instead of an exception.
 */
package com.gallebex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class ConfigurationUtils {

	private static final String TAG = ConfigurationUtils.class.getSimpleName();
	
	/**
	 * The returned array is always 32768 bytes long, whatever the asset's size. Positions a single
	 * read call did not fill stay zero, and if opening or reading fails, every byte stays zero.
	 */
	public static byte[] getFileContents(Context context, String fileName) {
		byte[] bytes = new byte[32768];
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(fileName);
			inputStream.read(bytes);
			inputStream.close();
		} catch (Exception exception) {
			Log.e(TAG, "getFileContents: " + fileName, exception);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch(Exception e2) {
				Log.e(TAG, "getFileContents: Closing InputStream", e2);
			}
		}

		return bytes;
	}

	/**
	 * Starts from the files directory path joined directly to the package name. That value is
	 * returned only if the PackageManager lookup throws NameNotFoundException; otherwise
	 * applicationInfo.dataDir replaces it.
	 */
	public static String getUserPath(Context context) {
		String packageName = context.getPackageName();
		String filesDir = context.getFilesDir().getPath() + packageName;
		
		Log.d("download", "3.1 here for download in telvinex " + packageName + " " + filesDir);
	
		Log.d("Download", "user path :" + packageName);
		try {
			filesDir = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.dataDir;
			Log.e(TAG, "path :" + filesDir);
		} catch ( PackageManager.NameNotFoundException e ) {
			Log.d(TAG, "getUserPath: " + e );
		}
		return filesDir;
	}

	/**
	 * Upper-cases the first letter at the start and the first letter after each whitespace
	 * character. A non-letter does not clear the flag, so "hello 2nd world" becomes "Hello 2Nd
	 * World". Null or empty input is returned unchanged.
	 */
	private static String capitalize(String word) {
		if (!TextUtils.isEmpty(word)) {
			char[] array = word.toCharArray();
			StringBuilder stringBuilder = new StringBuilder();
			boolean capital = true;
			for (char c : array) {
				if (capital && Character.isLetter(c)) {
					stringBuilder.append(Character.toUpperCase(c));
					capital = false;
				} else {
					if (Character.isWhitespace(c)) {
						capital = true;
					}
					stringBuilder.append(c);
				}
			}

			word = stringBuilder.toString();
		}
		return word;
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;;
		String model = Build.MODEL;
		// The prefix test is case-sensitive. For manufacturer "acme" and model "acme x1", only the
		// model is used and it becomes "Acme X1". Otherwise the capitalized manufacturer, a space
		// and the unmodified model are joined.
		return model.startsWith(manufacturer) ? capitalize(model) : (capitalize(manufacturer) + " " + model);
	}
	
	

	
	



	public static int getRealDisplayWidth(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		int mDisplayWidth;
		// From API 17 on, getRealMetrics reports the whole display rather than the area left after
		// system bars.
		if ( Build.VERSION.SDK_INT >= 17 ) {
			display.getRealMetrics(displayMetrics);
			mDisplayWidth = displayMetrics.widthPixels;
		} else {
			try {
				// Older devices are queried through reflection for getRawWidth. If that lookup or
				// call throws, getMetrics supplies the app-visible width instead.
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				mDisplayWidth = (Integer) mGetRawW.invoke(display);
			} catch ( Exception e ) {
				display.getMetrics(displayMetrics);
				mDisplayWidth = displayMetrics.widthPixels;
			}
		}

		return mDisplayWidth;
	}

	public static int getRealDisplayHeight(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		int mDisplayHeight;
		// Mirrors getRealDisplayWidth, with the same API 17 split and the same fallback chain, but
		// for height.
		if ( Build.VERSION.SDK_INT >= 17 ) {
			display.getRealMetrics(displayMetrics);
			mDisplayHeight = displayMetrics.heightPixels;
		} else {
			try {
				// If reflection on getRawHeight fails, the height falls back to getMetrics.
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				mDisplayHeight = (Integer) mGetRawH.invoke(display);
			} catch ( Exception e ) {
				display.getMetrics(displayMetrics);
				mDisplayHeight = displayMetrics.heightPixels;
			}
		}
		return mDisplayHeight;
	}

    /**
     * Copies an asset file into the app's data directory.
     *
     * @param context     context used to open the asset
     * @param source      asset path
     * @param destination file name inside the user path
     */
    public static void copyFile(Context context, String source, String destination) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        int read;

        try {
            File outFile;
            byte[] bytes = new byte[4096];
            inputStream = context.getAssets().open(source);
            // The destination sits directly under getUserPath's directory. FileOutputStream
            // truncates an existing file, so a previous copy is overwritten.
            outFile = new File(getUserPath(context) + File.separator + destination);
            outFile.createNewFile();
            outputStream = new FileOutputStream(outFile);
            // Each pass writes only the count that read returned, so the last partial chunk of the
            // 4096-byte buffer adds no stale bytes.
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
            outputStream.flush();
        } catch (IOException e) {
            Log.e(TAG, "Error copying file");
        } finally {
            // The output stream is closed before the input stream, and each close has its own
            // catch, so a failure closing one still lets the other close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error copying file");
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error copying file");
                }
            }
        }
    }
}
