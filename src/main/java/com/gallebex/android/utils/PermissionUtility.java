/*
 * Evaluates the permissions and grant results from a permission request and runs one of two
 * callbacks. It is built fluently: init wraps the arrays, success and failure register the
 * callbacks, and run decides which one to invoke, running at most one.
 */
package com.gallebex.android.utils;

import android.content.pm.PackageManager;

public class PermissionUtility {
    private static final String TAG = PermissionUtility.class.getSimpleName();
    /**
     * Request code a caller can pass when asking for storage permission and then compare against
     * in the result.
     */
    public static final int WRITE_STORAGE_PERMISSION_CODE = 123;
    private final String[] mPermissions;
    private final int[] mGrantResults;
    private Runnable mSuccessCallback;
    private Runnable mFailureCallback;

    /**
     * The arrays are stored as given, so changes made to them before run are seen.
     */
    private PermissionUtility(String[] permissions, int[] grantResults) {
        this.mPermissions = permissions;
        this.mGrantResults = grantResults;
    }

    /**
     * The private constructor makes init the only way to build an instance.
     */
    public static PermissionUtility init(String[] permissions, int[] grantResults) {
        return new PermissionUtility(permissions, grantResults);
    }

    /**
     * A second call replaces the earlier callback; a callback that was never set is simply skipped
     * in run.
     */
    public PermissionUtility success(Runnable callback) {
        mSuccessCallback = callback;
        return this;
    }

    public PermissionUtility failure(Runnable callback) {
        mFailureCallback = callback;
        return this;
    }

    /**
     * run can be called more than once and re-evaluates the results each time.
     */
    public void run() {
        // Null, empty (cancelled request) or mismatched arrays run neither callback.
        if (mPermissions == null || mGrantResults == null || mPermissions.length != mGrantResults.length
                || mGrantResults.length == 0) {
            return;
        }

        // A single denied permission runs the failure callback and stops; otherwise the request
        // counts as full success.
        for (int i = 0; i < mGrantResults.length; i++) {
            int grantResult = mGrantResults[i];
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                if (mFailureCallback != null) {
                    mFailureCallback.run();
                }
                return;
            }
        }

        if (mSuccessCallback != null) {
            mSuccessCallback.run();
        }
    }
}
