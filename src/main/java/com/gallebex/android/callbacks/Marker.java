package com.gallebex.android.callbacks;

/**
 * A marker interface.
 */
public interface Marker {

}
