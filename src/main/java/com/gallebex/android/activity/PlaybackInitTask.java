/*
 * Runnable that calls initialize on the PlaybackActivity$1 instance captured by create, letting
 * that call be posted or scheduled and run later.
 */
package com.gallebex.android.activity;

final class PlaybackInitTask implements Runnable {

    private final PlaybackActivity$1 owner;

    private PlaybackInitTask(PlaybackActivity$1 owner) {
        this.owner = owner;
    }

    public static Runnable create(PlaybackActivity$1 owner) {
        return new PlaybackInitTask(owner);
    }

    @Override
    public void run() {
        owner.initialize();
    }
}
