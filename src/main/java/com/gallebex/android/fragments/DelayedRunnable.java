/*
 * Captures an index so that running it later, for example from a posted or delayed task, calls
 * handleMenuAction with that same index.
 */
package com.gallebex.android.fragments;

final class DelayedRunnable implements Runnable {
  private final ShareFragment owner;
  private final int index;

  private DelayedRunnable(ShareFragment owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  public static Runnable create(ShareFragment owner, int index) {
    return new DelayedRunnable(owner, index);
  }

  @Override
  public void run() {
    owner.handleMenuAction(index);
  }
}
