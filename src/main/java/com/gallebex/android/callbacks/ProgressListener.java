/*
 * Callbacks for start and finish events, plus plain and keyed string messages.
 */
package com.gallebex.android.callbacks;

public interface ProgressListener {
    void onStart();
    void onMessage(String message);
    void onResult(String key, String message);
    void onFinish();
}
