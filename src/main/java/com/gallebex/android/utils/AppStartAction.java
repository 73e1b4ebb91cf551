package com.gallebex.android.utils;

import java.io.Serializable;

/**
 * The action the app is started for (from a notification), handed from screen to screen.
 */
public class AppStartAction implements Serializable {
    /**
     * Serializable so it can travel in an Intent extra; the action may be null.
     */
    private final String action;

    public AppStartAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
