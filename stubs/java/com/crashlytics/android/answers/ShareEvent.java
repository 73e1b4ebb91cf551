/*
 * Stand-in for Crashlytics Answers' ShareEvent (not served): the share method and the shared
 * content's id, name and type.
 */
package com.crashlytics.android.answers;

public class ShareEvent {
    private String method;
    private String contentId;
    private String contentName;
    private String contentType;

    public ShareEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public ShareEvent putContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public ShareEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ShareEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }
}
