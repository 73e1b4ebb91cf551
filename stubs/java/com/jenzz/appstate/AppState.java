/*
 * Stand-in for RxAppState's AppState (not served by any registry): whether the app is in the
 * foreground or the background.
 */
package com.jenzz.appstate;

public enum AppState {
    FOREGROUND,
    BACKGROUND
}
