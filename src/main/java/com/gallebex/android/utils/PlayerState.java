/*
 * Holds one integer player state, which starts at the private NOT_RESPONDING value (-1) until a
 * caller sets PAUSED, PLAYING or BUFFERING.
 */
package com.gallebex.android.utils;

public class PlayerState {
  public static final String TAG = PlayerState.class.getSimpleName();

  private int state;

  private static final int NOT_RESPONDING = -1;
  public static final int PAUSED = 1;
  public static final int PLAYING = 2;
  public static final int BUFFERING = 3;

  public PlayerState() {
    setState(NOT_RESPONDING);
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }
}
