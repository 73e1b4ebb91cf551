/*
 * Single callback that reports the integer position of a changed page.
 */
package com.gallebex.android.callbacks;

public interface PageListener {
    void onPageChanged(int position);
}
