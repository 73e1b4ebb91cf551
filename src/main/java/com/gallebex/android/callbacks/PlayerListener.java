/*
 * Argument-free callbacks that announce player play, pause, stop and next events.
 */
package com.gallebex.android.callbacks;

public interface PlayerListener {
    void onPlay();
    void onPause();
    void onStop();
    void onNext();
}
