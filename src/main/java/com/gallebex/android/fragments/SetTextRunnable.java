/*
 * Holds a TextView and a string so the text can be set later from a posted Runnable, as the detail
 * fragment does for progress such as "42 %".
 */
package com.gallebex.android.fragments;

import android.widget.TextView;

final class SetTextRunnable implements Runnable {
    private final TextView view;
    private final String text;

    private SetTextRunnable(TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    public static Runnable create(TextView view, String text) {
        return new SetTextRunnable(view, text);
    }

    @Override
    public void run() {
        this.view.setText(this.text);
    }
}
