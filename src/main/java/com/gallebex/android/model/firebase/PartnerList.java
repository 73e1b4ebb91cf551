/*
 * Groups PartnerAdvertise entries from the languages key under one type string; toString delegates
 * to GsonUtils.convertToJSON.
 */
package com.gallebex.android.model.firebase;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

public class PartnerList {

  @PropertyName("type")
  public String type;

  @PropertyName("languages")
  public ArrayList<PartnerAdvertise> languages;



  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }
}
