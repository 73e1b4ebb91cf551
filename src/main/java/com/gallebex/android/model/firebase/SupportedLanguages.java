/*
 * Describes one selectable app language read from Firebase: whether it is enabled, icon URLs for
 * its selected and unselected states, its name, a welcome message and a numeric code. Fields are
 * public and mapped by @PropertyName; the getters return them unchanged, and code has no getter.
 */
package com.gallebex.android.model.firebase;

import com.google.firebase.database.PropertyName;

import java.io.Serializable;

public class SupportedLanguages implements Serializable {
    @PropertyName("enabled")
    public boolean enabled;

    @PropertyName("iconSelectedUrl")
    public String iconSelectedUrl;

    @PropertyName("iconUnSelectedUrl")
    public String iconUnSelectedUrl;

    @PropertyName("language")
    public String language;

    @PropertyName("welcomeScreenMessage")
    public String welcomeScreenMessage;

    @PropertyName("code")
    public int code;

    public boolean getEnabled() {
        return enabled;
    }

    public String getIconSelectedUrl() {
        return iconSelectedUrl;
    }

    public String getIconUnSelectedUrl() {
        return iconUnSelectedUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getWelcomeScreenMessage() {
        return welcomeScreenMessage;
    }

}
