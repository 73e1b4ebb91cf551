/*
 * Serializable record read from Firebase: a screen string plus per-language
 * ContentTeamPushLanguageList entries from the languages key, with unknown keys skipped on read.
 */
package com.gallebex.android.model.firebase;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.List;

@IgnoreExtraProperties
public class ContentTeamPush implements Serializable{

  @PropertyName("screen")
  public String screen;

  @PropertyName("languages")
  public List<ContentTeamPushLanguageList> contentTeamPushLanguageListList;

  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }
}
