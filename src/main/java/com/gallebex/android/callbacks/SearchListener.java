/*
 * Single callback that passes a search query string to its implementer.
 */
package com.gallebex.android.callbacks;

public interface SearchListener {
    void onSearch(String query);
}
