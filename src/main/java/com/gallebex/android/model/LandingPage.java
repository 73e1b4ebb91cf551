/*
 * Serializable landing page entry whose fields carry database key annotations, and whose reading
 * ignores unknown keys. It holds two texts plus a second one, a button action, an int type,
 * content and star ids, a background image URL, an order number, a display flag and a language.
 * Only language has a setter; the other fields are set by the full constructor or by a mapper.
 */
package com.gallebex.android.model;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;

@IgnoreExtraProperties
public class LandingPage implements Serializable {

    @PropertyName("highlightedText")
    private String highlightedText;

    @PropertyName("smallText")
    private String smallText;

    @PropertyName("buttonAction")
    private String buttonAction;

    /**
     * The only numeric field; all the other values are Strings.
     */
    @PropertyName("type")
    private int type;

    @PropertyName("contentId")
    private String contentId;

    /**
     * The only public field, so it can be written directly; getbackgroundImageURL returns the same
     * value.
     */
    @PropertyName("backgroundImageURL")
    public String backgroundImageURL;

    @PropertyName("secondSmallText")
    private String secondSmallText;

    /**
     * orderNumber and displayFlag are kept as text, and the class parses neither.
     */
    @PropertyName("orderNumber")
    private String orderNumber;

    @PropertyName("displayFlag")
    private String displayFlag;

    @PropertyName("starId")
    private String starId;

    @PropertyName("language")
    private String language;

    /**
     * No-argument constructor for mappers that fill the fields afterwards.
     */
    public LandingPage() {
    }

    /**
     * Arguments map to fields in declaration order, from highlightedText through language, with no
     * checks or defaults.
     */
    public LandingPage(String highlightedText, String smallText, String buttonAction, int type, String contentId, String backgroundImageURL, String secondSmallText, String orderNumber, String displayFlag, String starId, String language) {
        this.highlightedText = highlightedText;
        this.smallText = smallText;
        this.buttonAction = buttonAction;
        this.type = type;
        this.contentId = contentId;
        this.backgroundImageURL = backgroundImageURL;
        this.secondSmallText = secondSmallText;
        this.orderNumber = orderNumber;
        this.displayFlag = displayFlag;
        this.starId = starId;
        this.language = language;
    }

    public String getContentId() {
        return contentId;
    }

    public String getDisplayFlag() {
        return displayFlag;
    }

    public String getLanguage() {
        return language;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getSecondSmallText() {
        return secondSmallText;
    }

    public String getStarId() {
        return starId;
    }

    public int getType() {
        return type;
    }

    /**
     * These four getters use a lowercase letter after "get", so callers must use the names exactly
     * as spelled.
     */
    public String getbackgroundImageURL() {
        return backgroundImageURL;
    }

    public String getbuttonAction() {
        return buttonAction;
    }

    public String gethighlightedText() {
        return highlightedText;
    }

    public String getsmallText() {
        return smallText;
    }

    /**
     * The only setter, which lets a caller re-tag an entry's language after it is built.
     */
    public void setLanguage(String language) {
        this.language = language;
    }
}
