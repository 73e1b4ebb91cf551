/*
 * Groups HomeLanguageTiles under one language string, read from the language and tiles keys;
 * toString delegates to GsonUtils.convertToJSON.
 */
package com.gallebex.android.model.firebase;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

public class HomeTiles {
  @PropertyName("language")
  public String language;
  @PropertyName("tiles")
  public ArrayList<HomeLanguageTiles> tiles;

  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }
}
