/*
 * Reduces a Movie or a Scene to the three values needed to share it: the text from that content's
 * own getShareString, an id and a title. The public constructors differ only in where they read
 * those values, and both pass them to the private constructor.
 */
package com.gallebex.android.model;

import android.content.Context;

import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.Scene;

public class Sharable {

  private String contentId;
  private String contentTitle;
  private String shareString;

  public Sharable(Context context, Movie movie) {
    this(movie.getShareString(context), movie.getId(), movie.title);
  }

  public Sharable(Context context, Scene scene) {
    // Uses sceneId, not the Scene's contentId, as the content id.
    this(scene.getShareString(context), scene.sceneId, scene.sceneTitle);
  }

  private Sharable(String shareString, String contentId, String contentTitle) {
    this.shareString = shareString;
    this.contentId = contentId;
    this.contentTitle = contentTitle;
  }

  public String getContentId() {
    return contentId;
  }

  public String getContentTitle() {
    return contentTitle;
  }

  public String getShareString() {
    return shareString;
  }
}
