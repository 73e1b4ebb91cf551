/*
 * Captures a TextView and a string so a text change can be handed off as a Runnable; running it
 * passes both to MovieDetailsActivity's static updateText, which needs no activity instance.
 */
package com.gallebex.android.activity;

import android.widget.TextView;

final class MovieDetailsTextUpdateRunnable implements Runnable {

    private final TextView view;
    private final String text;

    private MovieDetailsTextUpdateRunnable(TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    public static Runnable create(TextView view, String text) {
        return new MovieDetailsTextUpdateRunnable(view, text);
    }

    @Override
    public void run() {
        MovieDetailsActivity.updateText(view, text);
    }
}
