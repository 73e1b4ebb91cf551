package com.gallebex.android.callbacks;

import java.util.HashMap;

/**
 * Provides a map of counts keyed by name.
 */
public interface CountsProvider {

    /**
     * Callers get a map from name to count.
     */
    HashMap<String, Integer> getCounts();
}
