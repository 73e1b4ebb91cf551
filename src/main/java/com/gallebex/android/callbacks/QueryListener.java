/*
 * Single callback that hands a query string to its implementer.
 */
package com.gallebex.android.callbacks;

public interface QueryListener {
    void onQuery(String query);
}
