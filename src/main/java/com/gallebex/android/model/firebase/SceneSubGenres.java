/*
 * Carries a subgenre label and the scene IDs filed under it; Firebase fills it through the
 * no-argument constructor and the label and sceneIDs keys, and Android passes it between
 * components as a Parcelable rebuilt by CREATOR.
 */
package com.gallebex.android.model.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.List;

@IgnoreExtraProperties
public class SceneSubGenres implements Parcelable, Serializable {
    @PropertyName("label")
    public String subGenreLabel;

    @PropertyName("sceneIDs")
    public List<String> sceneIDs;

    public SceneSubGenres() {
        // Default constructor required for calls to DataSnapshot.getValue(SceneSubGenres.class)
    }

    public List<String> getSceneIDs() {
        return sceneIDs;
    }

    public String getSubGenreLabel() {
        return subGenreLabel;
    }

    /**
     * Reads the label first and the ID list second, the same order writeToParcel writes them;
     * changing one side alone would misread the parcel.
     */
    private SceneSubGenres(Parcel in) {
        subGenreLabel = in.readString();
        sceneIDs = in.createStringArrayList();
    }

    public static final Creator<SceneSubGenres> CREATOR = new Creator<SceneSubGenres>() {
        @Override
        public SceneSubGenres createFromParcel(Parcel in) {
            return new SceneSubGenres(in);
        }

        @Override
        public SceneSubGenres[] newArray(int size) {
            return new SceneSubGenres[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(subGenreLabel);
        parcel.writeStringList(sceneIDs);
    }
}
