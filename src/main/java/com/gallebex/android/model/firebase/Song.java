/*
 * Models a song clip from Firebase, with links to its content and scene, start and end times,
 * poster URL lists, a language and a creation stamp. Firebase fills fields by their @PropertyName
 * keys. getShareString builds a share message from a string resource, and toString prints the
 * object as JSON through GsonUtils.
 */
package com.gallebex.android.model.firebase;

import android.content.Context;
import android.support.annotation.Nullable;

import com.gallebex.android.R;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.List;

public class Song implements Serializable {
    @PropertyName("contentId")
    private String contentId;

    @PropertyName("contentTitle")
    public String contentTitle;

    @PropertyName("title")
    public String songTitle;

    @PropertyName("songID")
    private String songID;

    @PropertyName("songStart")
    public long songStartTime;

    /**
     * As a primitive long this holds 0 when the record has no songEnd value.
     */
    @PropertyName("songEnd")
    @Nullable
    public long songEndTime;

    @PropertyName("songDescription")
    public String songDescription;

    @PropertyName("sceneID")
    public String sceneId;

    @PropertyName("landscapeThumbPoster")
    @Nullable
    public List<String> landscapeThumbPoster;

    @PropertyName("landscapePoster")
    @Nullable
    public List<String> landscapePoster;

    @PropertyName("potraitPoster")
    @Nullable
    public List<String> portraitPoster;

    @PropertyName("potraitThumbPoster")
    @Nullable
    public List<String> portraitThumbPoster;

    @PropertyName("language")
    @Nullable
    public String language;

    @PropertyName("createdOn")
    private String createdOn;

    public String sceneURL;

    public String getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getSongID() {
        return songID;
    }

    /**
     * Boxes the primitive start time, so the result is never null.
     */
    public Long getSongStartTime() {
        return songStartTime;
    }

    /**
     * Returns only the first URL; the list must be non-null and non-empty, or get(0) throws.
     */
    public String getLandscapePoster() {
        return landscapePoster.get(0);
    }

    /**
     * Fills the scene_share_format resource with, in order, the song title, a fixed base URL, the
     * scene ID and the MSISDN alias stored in AppPreferences.
     */
    public String getShareString(Context mContext){
        return mContext.getString(R.string.scene_share_format, songTitle,"http://movies.example",sceneId, AppPreferences.getMsisdnAlias());
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setSongID(String songID) {
        this.songID = songID;
    }

    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
