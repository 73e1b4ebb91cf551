/*
 * Stand-in for Firebase JobDispatcher's Constraint constants (library not served); the flag table
 * and its packing are the tree's a_2 ({2, 1, 4, 8}: any network first).
 */
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
