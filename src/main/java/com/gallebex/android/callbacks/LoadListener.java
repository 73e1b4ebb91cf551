package com.gallebex.android.callbacks;

/**
 * Passes along the start and end events of a load.
 */
public interface LoadListener {
    /**
     * Called when a load begins; onLoadEnd marks its end.
     */
    void onLoadStart();
    void onLoadEnd();
}
