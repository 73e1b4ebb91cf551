package com.gallebex.android.callbacks;

/**
 * A callback for emitting a single item of text.
 */
public interface TextCallback {
    /**
     * Receives one piece of text per call.
     */
    void onText(String text);
}
