/*
 * Content item read from Firebase by @PropertyName keys, with unknown keys ignored, and carried
 * between Android components as a Parcelable. Three @Exclude fields, the playback URL, the
 * download folder and the SD card flag, never come from the database yet still travel through the
 * parcel. The parcel constructor and writeToParcel must list fields in one shared order, and clone
 * relies on that same round trip to build a copy. getShareString builds the text that Sharable
 * uses.
 */
package com.gallebex.android.model.firebase;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.gallebex.android.R;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@IgnoreExtraProperties
public class Movie implements Parcelable, Serializable, Cloneable {

  @Exclude
  public static final String MOVIE_VIEW_COUNT_PATH = "/numViews";

  /**
   * Set only through setPlaybackUrl or the parcel, never by Firebase.
   */
  @Exclude
  private String playbackUrl;

  @Exclude
  private String downloadFolder;

  @PropertyName("contentId")
  public String movieId;

  public String title;

  @PropertyName("alternateTitle")
  private String localName;

  // Cast
  public List<CastNCrew> cast;

  // Celebrations
  private List<String> celebrationStars;

  @PropertyName("contentLanguage")
  public String contentLanguage;

  // Genre
  @Nullable
  @PropertyName("genre")
  public List<String> genreList;

  @PropertyName("contentScenes")
  public List<String> contentScenes;

  @PropertyName("contentSongs")
  public List<String> contentSongs;

  @PropertyName("duration")
  public long duration;

  @PropertyName("shortDescription")
  private String synopsisShort;

  @PropertyName("longDescription")
  public String synopsisLong;

  /**
   * Boxed so that an absent count stays null; writeValue and readValue carry that null through the
   * parcel.
   */
  @PropertyName("numViews")
  private Long viewCount;

  @PropertyName("order")
  private String order;

  @PropertyName("landscapePoster")
  @Nullable
  public List<String> landscapePoster;

  @PropertyName("landscapeThumbPoster")
  @Nullable
  public List<String> landscapeThumbPoster;

  /**
   * The keys are potraitPoster and potraitThumbPoster as stored; a key that does not match leaves
   * the field null.
   */
  @PropertyName("potraitPoster")
  @Nullable
  public List<String> portraitPoster;

  @PropertyName("potraitThumbPoster")
  @Nullable
  public List<String> portraitThumbPoster;

  @PropertyName("pgRating")
  private String pgRating;

  @PropertyName("relatedContent")
  public List<String> relatedContent;

  @PropertyName("releaseDate")
  public String releaseDate;

  @PropertyName("isTrailer")
  @Nullable
  public Boolean isTrailer;

  /**
   * Excluded from Firebase; the no-argument constructor sets it to false, so items built that way
   * hold a non-null value.
   */
  @Exclude
  private Boolean downloadToSdCard;

  @PropertyName("premium")
  public boolean premium;

  public Movie() {
    downloadToSdCard = false;
  }

  /**
   * Reads every field in the exact order writeToParcel wrote them; parcels carry no field names,
   * so a reorder or a missing line on either side shifts every later value into the wrong field.
   */
  protected Movie(Parcel in) {
    title = in.readString();
    localName = in.readString();
    movieId = in.readString();
    // The list is created first because readList appends into an existing list, so cast is never
    // null after unparcelling.
    cast = new ArrayList<>();
    in.readList(cast, CastNCrew.class.getClassLoader());
    celebrationStars = in.createStringArrayList();
    contentLanguage = in.readString();
    genreList = in.createStringArrayList();
    contentScenes = in.createStringArrayList();
    contentSongs = in.createStringArrayList();
    duration = in.readLong();
    synopsisLong = in.readString();
    synopsisShort = in.readString();
    viewCount = (Long) in.readValue(Long.class.getClassLoader());
    order = in.readString();
    landscapeThumbPoster = in.createStringArrayList();
    landscapePoster = in.createStringArrayList();
    portraitPoster = in.createStringArrayList();
    portraitThumbPoster = in.createStringArrayList();
    pgRating = in.readString();
    relatedContent = in.createStringArrayList();
    releaseDate = in.readString();
    playbackUrl = in.readString();
    downloadFolder = in.readString();
    // readValue returns Object, so each boxed value is cast; premium is then unboxed into the
    // primitive field from the Boolean that writeValue wrote.
    downloadToSdCard = (Boolean) in.readValue(Boolean.class.getClassLoader());
    isTrailer = (Boolean) in.readValue(Boolean.class.getClassLoader());
    premium = (Boolean) in.readValue(Boolean.class.getClassLoader());
  }

  public static final Creator<Movie> CREATOR = new Creator<Movie>() {
    @Override
    public Movie createFromParcel(Parcel in) {
      return new Movie(in);
    }

    @Override
    public Movie[] newArray(int size) {
      return new Movie[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(localName);
    dest.writeString(movieId);
    // writeList stores each CastNCrew through its own writeToParcel, matched on the read side by
    // readList with that class's loader.
    dest.writeList(cast);
    dest.writeStringList(celebrationStars);
    dest.writeString(contentLanguage);
    dest.writeStringList(genreList);
    dest.writeStringList(contentScenes);
    dest.writeStringList(contentSongs);
    dest.writeLong(duration);
    dest.writeString(synopsisLong);
    dest.writeString(synopsisShort);
    dest.writeValue(viewCount);
    dest.writeString(order);
    dest.writeStringList(landscapeThumbPoster);
    dest.writeStringList(landscapePoster);
    dest.writeStringList(portraitPoster);
    dest.writeStringList(portraitThumbPoster);
    dest.writeString(pgRating);
    dest.writeStringList(relatedContent);
    dest.writeString(releaseDate);
    dest.writeString(playbackUrl);
    dest.writeString(downloadFolder);
    dest.writeValue(downloadToSdCard);
    dest.writeValue(isTrailer);
    dest.writeValue(premium);
  }

  public String getDownloadFolder() {
    return downloadFolder;
  }

  public Boolean getDownloadToSdCard() {
    return downloadToSdCard;
  }

  public String getId() {
    return movieId;
  }

  public String getPlaybackUrl() {
    return playbackUrl;
  }

  /**
   * Fills R.string.movie_share_format with four arguments in this order: title, a fixed base
   * address, movieId and AppPreferences.getMsisdnAlias(); the resource decides how they are
   * arranged.
   */
  public String getShareString(Context context) {
    return context.getString(R.string.movie_share_format,
        title, "http://films.example", movieId, AppPreferences.getMsisdnAlias());
  }

  @Nullable
  public Boolean getTrailer() {
    return isTrailer;
  }

  public void setDownloadFolder(String downloadFolder) {
    this.downloadFolder = downloadFolder;
  }

  public void setDownloadToSdCard(Boolean downloadToSdCard) {
    this.downloadToSdCard = downloadToSdCard;
  }

  public void setId(String id) {
    this.movieId = id;
  }

  public void setPlaybackUrl(String playbackUrl) {
    this.playbackUrl = playbackUrl;
  }

  public void setTrailer(@Nullable Boolean trailer) {
    isTrailer = trailer;
  }

  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }

  @Override
  public Object clone() {
    // Copies through a parcel: write, marshall to bytes, unmarshall into a second parcel and
    // rebuild with CREATOR, giving a new Movie whose lists and cast entries are new objects.
    Parcel in = Parcel.obtain();
    writeToParcel(in, 0);
    byte[] bytes = in.marshall();
    Parcel out = Parcel.obtain();
    out.unmarshall(bytes, 0, bytes.length);
    // unmarshall leaves the read position at the end, so it is rewound to zero before reading.
    out.setDataPosition(0);
    return CREATOR.createFromParcel(out);
  }
}
