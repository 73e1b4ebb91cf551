package com.gallebex.android.callbacks;

/**
 * A callback for error and completion events.
 */
public interface ErrorListener {
    /**
     * Ends a task with either an error or completion.
     */
    void onError(Throwable throwable);
    void onComplete();
}
