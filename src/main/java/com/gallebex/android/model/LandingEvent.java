/*
 * Carries one boolean, isBackground, which is set by the constructor and can be changed through
 * setBackground.
 */
package com.gallebex.android.model;

public class LandingEvent {

    private boolean isBackground = false;

    public LandingEvent(boolean isBackground) {
        this.isBackground = isBackground;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }
}
