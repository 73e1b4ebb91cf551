/*
 * Wraps a call to AtozScrollingActivity.showIndex in a Runnable, capturing the text and layout at
 * creation so the deferred call later uses exactly those values.
 */
package com.gallebex.android.activity;

import android.widget.RelativeLayout;

final class AtozLayoutRunnable implements Runnable {
    private final AtozScrollingActivity activity;
    private final String text;
    private final RelativeLayout layout;

    private AtozLayoutRunnable(AtozScrollingActivity activity, String text, RelativeLayout layout) {
        this.activity = activity;
        this.text = text;
        this.layout = layout;
    }

    public static Runnable create(AtozScrollingActivity activity, String text, RelativeLayout layout) {
        return new AtozLayoutRunnable(activity, text, layout);
    }

    @Override
    public void run() {
        // The captured values are fixed, so running the same instance twice shows the same text in
        // the same layout both times.
        activity.showIndex(text, layout);
    }
}
