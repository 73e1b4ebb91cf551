/*
 * Converts between an array of bit flags and one int: compact ORs them together, and uncompact
 * returns the ALL_CONSTRAINTS flags present in the int, in that array's order.
 */
package com.firebase.jobdispatcher;

import android.support.annotation.VisibleForTesting;

public final class Constraint {
  public static final int ON_ANY_NETWORK = 2;

  @VisibleForTesting
  static final int[] ALL_CONSTRAINTS = new int[] { 2, 1, 4, 8 };

  private Constraint() {
  }

  // ORs all given flags together
  static int compact(int[] constraints) {
    int flag = 0;

    // A null array yields 0, the same as an empty one.
    if (constraints == null) {
      return flag;
    }

    for (int constraint : constraints) {
      flag = flag | constraint;
    }

    return flag;
  }

  // Splits a combined value back into the known flags it contains
  static int[] uncompact(int constraints) {
    int size = 0;
    // The first pass only counts matches so the result is sized exactly; e.g. 6 gives {2, 4}, and
    // bits not in the list are dropped.
    for (int flag : ALL_CONSTRAINTS) {
      if ((constraints & flag) == flag) {
        size += 1;
      }
    }

    int i = 0;

    int[] result = new int[size];

    for (int flag : ALL_CONSTRAINTS) {
      if ((constraints & flag) == flag) {
        result[i++] = flag;
      }
    }

    return result;
  }
}
