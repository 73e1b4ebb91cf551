/*
 * Defers ProfilePageActivity.onPermissionGranted for a request code captured at creation.
 */
package com.gallebex.android.activity;

final class ProfileIndexRunnable implements Runnable {
    private final ProfilePageActivity activity;
    private final int requestCode;

    private ProfileIndexRunnable(ProfilePageActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static Runnable create(ProfilePageActivity activity, int requestCode) {
        return new ProfileIndexRunnable(activity, requestCode);
    }

    @Override
    public void run() {
        // The request code is fixed per instance, so each request code needs its own Runnable.
        activity.onPermissionGranted(requestCode);
    }
}
