/*
 * One language's entry inside ContentTeamPush: a language name, content ids and a long expiry,
 * each mapped from the Firebase key of the same name.
 */
package com.gallebex.android.model.firebase;

import android.support.annotation.Nullable;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.List;

public class ContentTeamPushLanguageList implements Serializable {

  @PropertyName("languageName")
  public String languageName;

  /**
   * Null when the key is absent, so check before iterating.
   */
  @PropertyName("contentIds")
  @Nullable
  public List<String> contentIds;

  @PropertyName("expiry")
  @Nullable
  public long expiry;

  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }
}
