/*
 * Scene entry read from Firebase, tied to its parent content by contentId and contentTitle, with
 * start and end times, a description and poster lists; unknown keys are ignored. getShareString
 * builds the text Sharable uses and identifies the scene by sceneId.
 */
package com.gallebex.android.model.firebase;

import android.content.Context;
import android.support.annotation.Nullable;

import com.gallebex.android.R;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.List;

@IgnoreExtraProperties
public class Scene implements Serializable {

    @PropertyName("contentId")
    private String contentId;
    @PropertyName("contentTitle")
    private String contentTitle;
    public String sceneURL;
    @PropertyName("language")
    @Nullable
    public String language;
    @PropertyName("sceneDescription")
    public String sceneDesc;
    @PropertyName("sceneEnd")
    @Nullable
    public long sceneEndTime;
    /**
     * The key is sceneID; this, not contentId, is the scene's id in share text and in Sharable.
     */
    @PropertyName("sceneID")
    public String sceneId;
    @PropertyName("title")
    public String sceneTitle;
    @PropertyName("sceneStart")
    public long sceneStartTime;
    @PropertyName("landscapePoster")
    @Nullable
    public List<String> landscapePoster;

    @PropertyName("landscapeThumbPoster")
    @Nullable
    public List<String> landscapeThumbPoster;

    @PropertyName("potraitPoster")
    @Nullable
    public List<String> portraitPoster;

    @PropertyName("potraitThumbPoster")
    @Nullable
    public List<String> portraitThumbPoster;

    public String getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    /**
     * Returns only the first landscape poster; the list must be non-null and non-empty, since
     * get(0) throws otherwise.
     */
    public String getLandscapePoster() {
        return landscapePoster.get(0);
    }

    public String getSceneDesc() {
        return sceneDesc;
    }

    public long getSceneStartTime() {
        return sceneStartTime;
    }

    /**
     * Fills R.string.scene_share_format with sceneTitle, a fixed base address, sceneId and
     * AppPreferences.getMsisdnAlias(), in that order.
     */
    public String getShareString(Context context) {
        return context.getString(R.string.scene_share_format,
            sceneTitle, "http://films.example", sceneId, AppPreferences.getMsisdnAlias());
    }

    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
