/*
 * Playback commands for an implementer to carry out, taking no arguments and returning nothing.
 */
package com.gallebex.android.callbacks;

public interface PlaybackControls {
    void play();

    void pause();

    void stop();

    void skip();

    void rewind();
}
