/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3; served only from 3.22.0, whose API differs from the one the code uses):
 * how loaded ads would be shown, kept as given.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.List;
import java.util.Set;

public class AdsRenderingSettings {
    private Set<?> uiElements;
    private List<String> mimeTypes;

    AdsRenderingSettings() {
    }

    public void setUiElements(Set<?> uiElements) {
        this.uiElements = uiElements;
    }

    public void setMimeTypes(List<String> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }
}
