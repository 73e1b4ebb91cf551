/*
 * A labelled tile holding a list of URL strings read from the urls key; toString delegates to
 * GsonUtils.convertToJSON.
 */
package com.gallebex.android.model.firebase;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

public class HomeLanguageTiles {
  @PropertyName("label")
  public String label;
  @PropertyName("urls")
  public ArrayList<String> bgUrls;

  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }
}
