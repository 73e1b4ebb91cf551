/*
 * Mutable holder for a title, a genre list and a language, with plain getters and setters. Its
 * toString passes the object to GsonUtils.convertToJSON, so logging or string concatenation shows
 * that helper's output.
 */
package com.gallebex.android.api;

import com.gallebex.android.utils.GsonUtils;

import java.util.List;

public class RecommendationRequest {
  private String title;
  private List<String> genres;
  private String language;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Stores the caller's list reference as given, so later changes to that list show through
   * getGenres.
   */
  public void setGenres(List<String> genres) {
    this.genres = genres;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public List<String> getGenres() {
    return genres;
  }

  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }
}
