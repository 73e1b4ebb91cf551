/*
 * Serializable index entry read from Firebase that maps one label, held as alphabet, to a possibly
 * null list of content ids from the contentID key; unknown keys are ignored.
 */
package com.gallebex.android.model.firebase;

import android.support.annotation.Nullable;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.ArrayList;

@IgnoreExtraProperties
public class MovieIndex implements  Serializable{

  @PropertyName("label")
  public String alphabet;

  /**
   * The key is contentID with a capital ID, unlike contentId elsewhere; a key that does not match
   * leaves the list null.
   */
  @PropertyName("contentID")
  @Nullable
  public ArrayList<String> movieIdList;

  public MovieIndex() {
  }

  public String getAlphabet() {
    return alphabet;
  }

  public ArrayList<String> getMovieIdList() {
    return movieIdList;
  }

  public void setAlphabet(String alphabet) {
    this.alphabet = alphabet;
  }

  public void setMovieIdList(ArrayList<String> movieIdList) {
    this.movieIdList = movieIdList;
  }

  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }
}
