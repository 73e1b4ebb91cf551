/*
 * Carries a subgenre label and the song IDs filed under it; Firebase fills it through the empty
 * constructor and the label and songIds keys, and Android passes it between components as a
 * Parcelable.
 */
package com.gallebex.android.model.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.List;

@IgnoreExtraProperties
public class SongSubGenres implements Parcelable, Serializable {
    @PropertyName("label")
    public String subGenreLabel;

    @PropertyName("songIds")
    public List<String> songIds;

    public SongSubGenres() {
        // Default constructor required for calls to DataSnapshot.getValue(SongSubGenres.class)

    }

    /**
     * Reads the ID list first and the label second, matching writeToParcel; this is the reverse of
     * the order SceneSubGenres uses, so the two parcel layouts differ.
     */
    protected SongSubGenres(Parcel in) {
        songIds = in.createStringArrayList();
        subGenreLabel = in.readString();
    }

    public static final Creator<SongSubGenres> CREATOR = new Creator<SongSubGenres>() {
        @Override
        public SongSubGenres createFromParcel(Parcel in) {
            return new SongSubGenres(in);
        }

        @Override
        public SongSubGenres[] newArray(int size) {
            return new SongSubGenres[size];
        }
    };

    public List<String> getSongIds() {
        return songIds;
    }

    public String getSubGenreLabel() {
        return subGenreLabel;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(songIds);
        parcel.writeString(subGenreLabel);
    }
}
