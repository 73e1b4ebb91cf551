/*
 * Cast or crew entry read from Firebase by @PropertyName keys and passable as a Parcelable. The
 * parcel constructor, writeToParcel and clone all share one layout of id, name and role, in that
 * order.
 */
package com.gallebex.android.model.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;

public class CastNCrew implements Parcelable, Serializable, Cloneable {
  @PropertyName("castncrewId")
  public String id;
  @PropertyName("name")
  public String name;
  @PropertyName("celebrationstar")
  public String celebrationstar;
  @PropertyName("role")
  public String role;

  public CastNCrew() {
  }

  /**
   * Reads in the same order writeToParcel writes; changing one side alone shifts later values into
   * the wrong fields.
   */
  CastNCrew(Parcel in) {
    id = in.readString();
    name = in.readString();
    role = in.readString();
  }

  public static final Creator<CastNCrew> CREATOR = new Creator<CastNCrew>() {
    @Override
    public CastNCrew createFromParcel(Parcel in) {
      return new CastNCrew(in);
    }

    @Override
    public CastNCrew[] newArray(int size) {
      return new CastNCrew[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return GsonUtils.convertToJSON(this);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(name);
    dest.writeString(role);
  }

  @Override
  public Object clone() {
    // Copies by a parcel round trip: write, marshall, unmarshall into a fresh parcel, rewind, then
    // rebuild with CREATOR, so the copy holds only the parcelled fields.
    Parcel in = Parcel.obtain();
    writeToParcel(in, 0);
    byte[] bytes = in.marshall();
    Parcel out = Parcel.obtain();
    out.unmarshall(bytes, 0, bytes.length);
    out.setDataPosition(0);
    return CREATOR.createFromParcel(out);
  }
}
