/*
 * Fixed description of one home tab: its name plus two int image values for the selected and
 * unselected states, set once in the constructor and only readable afterwards.
 */
package com.gallebex.android.model;

public class HomeTab {

    private String tabName;
    private int tabSelectedImage;
    private int tabUnSelectedImage;

    public HomeTab(String tabName, int tabSelectedImage, int tabUnSelectedImage) {
        this.tabName = tabName;
        this.tabSelectedImage = tabSelectedImage;
        this.tabUnSelectedImage = tabUnSelectedImage;
    }

    public String getTabName() {
        return tabName;
    }

    public int getTabSelectedImage() {
        return tabSelectedImage;
    }

    public int getTabUnSelectedImage() {
        return tabUnSelectedImage;
    }
}
