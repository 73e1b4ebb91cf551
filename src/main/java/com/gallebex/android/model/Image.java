package com.gallebex.android.model;

/**
 * A gallery image: its URL and its type (the size it is shown at, e.g. "half").
 */
public class Image {
    private final String url;
    private final String type;

    /**
     * Both values are set once and never change. Null is stored as given.
     */
    public Image(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
