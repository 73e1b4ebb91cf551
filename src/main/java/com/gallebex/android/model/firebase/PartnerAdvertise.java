/*
 * Per-language entry read from Firebase holding an image URL, a long expiryTime and a type string.
 */
package com.gallebex.android.model.firebase;

import com.google.firebase.database.PropertyName;

public class PartnerAdvertise {

  @PropertyName("language")
  public String language;
  @PropertyName("imageUrl")
  public String imageUrl;
  @PropertyName("expiryTime")
  public long expiryTime;



  public String type;
}
