/*
 * Firebase record pairing a type string with a list of PromotedContent entries read from the
 * languages key; toString delegates to GsonUtils.convertToJSON.
 */
package com.gallebex.android.model.firebase;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

public class ComingSoonTrending {
  @PropertyName("type")
  public String type;
  @PropertyName("languages")
  public ArrayList<PromotedContent> languages;

  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }
}
