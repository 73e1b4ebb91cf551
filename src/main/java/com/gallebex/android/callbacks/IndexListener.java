/*
 * Single callback that reports a new integer position when an index changes.
 */
package com.gallebex.android.callbacks;

public interface IndexListener {
    void onIndexChanged(int position);
}
