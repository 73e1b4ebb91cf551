/*
 * Holds one web banner record as a bean with a no-argument constructor, getters and setters, which
 * is the shape Firebase Realtime Database maps to and from. @IgnoreExtraProperties makes the
 * mapper drop stored keys that have no matching property instead of failing.
 */
package com.gallebex.android.utils;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
public class WebBanner implements Serializable {

    @Exclude
    private String id;

    private int platform = 0;
    private int type;
    private String url;
    private double showCount;
    private long validity;
    private String versionName;

    /**
     * The Firebase mapper needs this constructor: it builds an empty instance and then fills it
     * through the setters. platform stays 0 unless a value for it is set.
     */
    public WebBanner() {

    }

    /**
     * Leaves id and versionName null and platform at 0.
     */
    public WebBanner(int type, double showCount, long validity, String url) {
        this.type = type;
        this.showCount = showCount;
        this.validity = validity;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public int getPlatform() {
        return platform;
    }

    public double getShowCount() {
        return showCount;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getValidity() {
        return validity;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setShowCount(double showCount) {
        this.showCount = showCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidity(long validity) {
        this.validity = validity;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
