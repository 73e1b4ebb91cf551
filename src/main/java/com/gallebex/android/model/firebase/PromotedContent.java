/*
 * Per-language list of ids from the ids key, held as movieIds, plus a type string mapped by its
 * field name; unknown keys are ignored.
 */
package com.gallebex.android.model.firebase;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

@IgnoreExtraProperties
public class PromotedContent {

  @PropertyName("language")
  public String language;
  @PropertyName("ids")
  public ArrayList<String> movieIds;
  public String type;

  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }
}
