/*
 * Per-language list of id strings read from the language and ids keys.
 */
package com.gallebex.android.model.firebase;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

public class PromotedStar {

  @PropertyName("language")
  public String language;
  @PropertyName("ids")
  public ArrayList<String> ids;
}
